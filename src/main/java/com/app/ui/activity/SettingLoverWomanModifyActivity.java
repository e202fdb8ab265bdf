/*
 * An Android screen for editing and saving a profile made of a character choice, a quality choice,
 * a name, a native place, a current residence, an occupation and a work unit. init must run after
 * the layout is set: it binds the views, wires the nine-button character and quality groups and
 * the three picker dialogs, then prefills everything from the application-wide MatchmakerCfg. The
 * two button groups are tracked as ints from 1 to 9, with 0 meaning nothing chosen, and
 * formatCharacter and formatQuality convert between those ints and resource strings. Save checks
 * the inputs and sends a ModifyDatingTextRequest with this activity as listener. On a reported
 * success the shown values are written back to MatchmakerCfg, RESULT_OK is set and the screen
 * closes.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.app.R;
import com.app.YYApplication;
import com.app.drawables.ToastUtil;
import com.app.model.IdNamePair;
import com.app.model.MatchmakerCfg;
import com.app.model.request.ModifyDatingTextRequest;
import com.app.model.response.ModifyDatingTextResponse;
import com.app.stats.RequestManager;
import com.app.ui.YYBaseActivity;
import com.app.widget.dialog.ChangeInfomationDialog;
import com.app.widget.dialog.ChangeResidenceDialog;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.ui.fragment.ActionBarFragment.OnActionBarClickListener;
import com.yy.util.net.ResponseListener;
import com.yy.util.strings.StringUtil;
import com.yy.widget.LoadingDialog;
import com.yy.widget.LoadingDialog.OnBackCancelListener;

/**
 * Acts as its own ResponseListener, so every request it starts reports back through
 * onResponeStart, onLoading, onSuccess and onFailure below, each filtered or handled by api name
 * or response type.
 */
public class SettingLoverWomanModifyActivity extends YYBaseActivity implements ResponseListener {

    /**
     * 这个界面中个人修改的变化 需要在对应的activity onActivityResult 返回值 才能得到刷新
     */

    public static final int MODIFY_CHARACTER_ITEM_1 = 1;
    public static final int MODIFY_CHARACTER_ITEM_2 = 2;
    public static final int MODIFY_CHARACTER_ITEM_3 = 3;
    public static final int MODIFY_CHARACTER_ITEM_4 = 4;
    public static final int MODIFY_CHARACTER_ITEM_5 = 5;
    public static final int MODIFY_CHARACTER_ITEM_6 = 6;
    public static final int MODIFY_CHARACTER_ITEM_7 = 7;
    public static final int MODIFY_CHARACTER_ITEM_8 = 8;
    public static final int MODIFY_CHARACTER_ITEM_9 = 9;

    /**
     * The quality constants share the values 1 to 9 with the character constants. The same numbers
     * are the ints produced and accepted by formatQuality and formatCharacter, so a constant, a
     * button position and a resource string index all line up.
     */
    public static final int MODIFY_QUALITY_ITEM_1 = 1;
    public static final int MODIFY_QUALITY_ITEM_2 = 2;
    public static final int MODIFY_QUALITY_ITEM_3 = 3;
    public static final int MODIFY_QUALITY_ITEM_4 = 4;
    public static final int MODIFY_QUALITY_ITEM_5 = 5;
    public static final int MODIFY_QUALITY_ITEM_6 = 6;
    public static final int MODIFY_QUALITY_ITEM_7 = 7;
    public static final int MODIFY_QUALITY_ITEM_8 = 8;
    public static final int MODIFY_QUALITY_ITEM_9 = 9;

    /**
     * The three text views show the picked occupation, current residence and native place; their
     * displayed text is what gets validated, sent and stored, not the ids in the pairs below.
     */
    private TextView occupationTv;
    private TextView nowHomeTv;
    private TextView oldHomeTv;
    private EditText nameEdittext;
    private EditText workUnitEdittext;

    /**
     * Last occupation returned by the picker dialog, passed back in so the dialog can open on it.
     * init fills only the text views from saved config, so this and the place pairs below start
     * null on every launch.
     */
    private IdNamePair mIdNamePairWork;
    private IdNamePair provinceIdPair; //!< 现居地址省
    private IdNamePair cityIdPair; //!< 现居地址市
    private IdNamePair areaIdPair; //!< 现居地址区
    private IdNamePair provinceOldHomeIdPair ; //!< 老家的存省份
    private IdNamePair cityOldHomeIdPair ; //!< 老家的存市级

    /**
     * 0 means no button is chosen, and 1 to 9 names the chosen button. refreshCharacterItem and
     * refreshQualityItem use the old value to un-highlight the previous button before storing the
     * new one.
     */
    private int currentCharacterItem; //!< 当前性格选择
    private int currentQualityItem; //!< 当前品质选择

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_lover_woman_modify_layout);
        // The action bar fragment comes from the layout just set, so setContentView must run first
        // or this lookup finds nothing.
        ActionBarFragment actionBarFragment = (ActionBarFragment)getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new OnActionBarClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen without calling setResult, so the caller receives
                // Android's default cancelled result and no refresh signal.
                Analytics.onEvent(mContext, "btnBack");
                finish();
            }
        });
        actionBarFragment.setTitle(R.string.setting_lover_woman_friends_statement);

        // init calls findViewById throughout, so it has to follow setContentView.
        init();
    }

    private void init() {
        occupationTv = (TextView)findViewById(R.id.setting_lover_woman_modify_occupation_tv);
        nowHomeTv = (TextView)findViewById(R.id.setting_lover_woman_modify_now_home_tv);
        oldHomeTv = (TextView)findViewById(R.id.setting_lover_woman_modify_old_home_tv);
        nameEdittext = (EditText)findViewById(R.id.setting_lover_woman_modify_name_edittext);
        workUnitEdittext = (EditText)findViewById(R.id.setting_lover_woman_modify_work_unit_edittext);

        // The save button only validates and starts the request; the screen closes later, in
        // onSuccess, once the server reports success.
        Button saveButton = (Button)findViewById(R.id.setting_lover_woman_modify_save_button);
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Analytics.onEvent(mContext, "sureSaveClick");
                // The checks run in a fixed order and stop at the first failure, so exactly one
                // toast is shown per tap: character, then quality, then name, then native place,
                // then current residence. Occupation and work unit are not checked and are sent as
                // whatever text is shown.
                if (0 == currentCharacterItem) {
                    ToastUtil.showToast(R.string.setting_lover_woman_modify_please_input_character);
                } else if (0 == currentQualityItem) {
                    ToastUtil.showToast(R.string.setting_lover_woman_modify_please_input_quality);
                } else if (nameEdittext.getText().toString().equals("")) {
                    ToastUtil.showToast(R.string.setting_lover_woman_modify_name_not_null);
                } else if (oldHomeTv.getText().toString().equals(getResources().getString(R.string.setting_lover_woman_modify_please_select))) {
                    ToastUtil.showToast(R.string.setting_lover_woman_modify_please_select_old_home);
                } else if (nowHomeTv.getText().toString().equals(getResources().getString(R.string.setting_lover_woman_modify_please_select))) {
                    ToastUtil.showToast(R.string.setting_lover_woman_modify_please_select_now_home);
                } else {
                    // Character and quality go out as their resource strings. For example,
                    // currentCharacterItem 3 becomes the string of character_tablelayout_3. The
                    // validation above guarantees both ints are non-zero here, so neither
                    // converted string is null.
                    ModifyDatingTextRequest request = new ModifyDatingTextRequest(
                            formatCharacter(currentCharacterItem),
                            formatQuality(currentQualityItem),
                            nameEdittext.getText().toString(),
                            oldHomeTv.getText().toString(),
                            nowHomeTv.getText().toString(),
                            occupationTv.getText().toString(),
                            workUnitEdittext.getText().toString());
                    // The call returns at once; the outcome arrives later through this activity's
                    // listener methods.
                    RequestManager.getInstance().request(request, ModifyDatingTextResponse.class,SettingLoverWomanModifyActivity.this);

                }
            }
        });


        LinearLayout occupationLayout = (LinearLayout)findViewById(R.id.setting_lover_woman_modify_occupation_layout);
        occupationLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog opens on the current occupation pair, which is null until a pick has
                // been made in this session. The listener is attached after show, so it is in
                // place before the user can complete a choice.
                ChangeInfomationDialog dialog = ChangeInfomationDialog.newInstance("change_work_flag",
                        mIdNamePairWork, "");
                dialog.show(SettingLoverWomanModifyActivity.this.getSupportFragmentManager(),"dialog");
                dialog.setListener(new ChangeInfomationDialog.OnCompleteListener() {
                    @Override
                    public void onComplete(String tag, Object result) {
                        // Only an IdNamePair result replaces the stored occupation; any other or
                        // null result leaves the previous pick in place.
                        if (result != null && result instanceof IdNamePair) {
                            mIdNamePairWork = (IdNamePair) result;
                        }
                        // The text is refreshed from the stored pair rather than the raw result,
                        // so a null result re-shows the last good pick and leaves the text alone
                        // if there has never been one.
                        if (mIdNamePairWork != null) {
                            if (mIdNamePairWork != null) {
                                String name = mIdNamePairWork.getName();
                                occupationTv.setText(name);
                            }
                        }
                    }
                });
            }
        });

        // The native-place picker works only at province and city level: it is opened with two
        // pairs, and the area argument of its callback is never read.
        LinearLayout oldHomeLayout = (LinearLayout) findViewById(R.id.setting_lover_woman_modify_old_home_layout);
        oldHomeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The previous native-place choice is handed back so the dialog can preselect it.
                ChangeResidenceDialog dialog = ChangeResidenceDialog.newInstance("change_old_home_range",
                        provinceOldHomeIdPair, cityOldHomeIdPair);
                dialog.show(SettingLoverWomanModifyActivity.this.getSupportFragmentManager(), "dialog");
                dialog.setListener(new ChangeResidenceDialog.OnCompleteListener() {
                    @Override
                    public void onComplete(Object provinceIdPair, Object cityIdPair, Object areaIdPair) {

                        // Each level is replaced only when the callback supplies an IdNamePair, so
                        // a null level keeps the earlier choice for that level.
                        if (provinceIdPair != null && provinceIdPair instanceof IdNamePair) {
                            provinceOldHomeIdPair = (IdNamePair) provinceIdPair;
                        }
                        if (cityIdPair != null && cityIdPair instanceof IdNamePair) {
                            cityOldHomeIdPair = (IdNamePair) cityIdPair;
                        }

                        // Text changes only when both levels are known, and the two names are
                        // joined with no separator. For example, a province name followed by a
                        // city name gives one run of text.
                        if (provinceOldHomeIdPair != null && cityOldHomeIdPair != null) {
                            String name = provinceOldHomeIdPair.getName() + cityOldHomeIdPair.getName();
                            oldHomeTv.setText(name);
                        }

                    }

                });
            }
        });


        // The current-residence picker uses three levels, province, city and area, unlike the
        // native-place picker, which uses two.
        LinearLayout nowHomeLayout = (LinearLayout) findViewById(R.id.setting_lover_woman_modify_now_home_layout);
        nowHomeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A different tag and a third pair select the three-level form of the dialog for
                // the current residence.
                ChangeResidenceDialog dialog = ChangeResidenceDialog.newInstance("change_home_range",
                        provinceIdPair, cityIdPair, areaIdPair);
                dialog.show(SettingLoverWomanModifyActivity.this.getSupportFragmentManager(),"dialog");
                dialog.setListener(new ChangeResidenceDialog.OnCompleteListener() {

                    @Override
                    public void onComplete(Object provinceIdPair, Object cityIdPair, Object areaIdPair) {
                        // The callback parameters have the same names as the fields and hide them
                        // inside this method, so writes to the fields must go through the
                        // qualified this; the unqualified names here mean the arguments.
                        if (provinceIdPair != null && provinceIdPair instanceof IdNamePair) {
                            SettingLoverWomanModifyActivity.this.provinceIdPair = (IdNamePair) provinceIdPair;
                        }
                        if (cityIdPair != null && cityIdPair instanceof IdNamePair) {
                            SettingLoverWomanModifyActivity.this.cityIdPair = (IdNamePair) cityIdPair;
                        }
                        // Area is optional: a null or non-pair area keeps any earlier area, and
                        // the joined text below simply leaves it out when none exists.
                        if (areaIdPair != null && areaIdPair instanceof IdNamePair) {
                            SettingLoverWomanModifyActivity.this.areaIdPair = (IdNamePair) areaIdPair;
                        }

                        // The text is refreshed only once both province and city exist. The three
                        // names are joined with no separator, so for example a province name
                        // followed by a city name and an area name forms one run of text; with no
                        // area, the province and city names alone.
                        if (SettingLoverWomanModifyActivity.this.provinceIdPair != null
                                && SettingLoverWomanModifyActivity.this.cityIdPair != null) {
                            String name = SettingLoverWomanModifyActivity.this.provinceIdPair.getName()
                                    + SettingLoverWomanModifyActivity.this.cityIdPair.getName()
                                    + (SettingLoverWomanModifyActivity.this.areaIdPair != null
                                            ? SettingLoverWomanModifyActivity.this.areaIdPair.getName() : "");
                            nowHomeTv.setText(name);
                        }
                    }
                });
            };
        });


        /**
         * 性格item
         */
        ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_1)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each character button passes its own constant, so the button position and the
                // stored int always agree.
                refreshCharacterItem(MODIFY_CHARACTER_ITEM_1);
            }
        });
        ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_2)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshCharacterItem(MODIFY_CHARACTER_ITEM_2);
            }
        });
        ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_3)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshCharacterItem(MODIFY_CHARACTER_ITEM_3);
            }
        });
        ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_4)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshCharacterItem(MODIFY_CHARACTER_ITEM_4);
            }
        });
        ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_5)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshCharacterItem(MODIFY_CHARACTER_ITEM_5);
            }
        });
        ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_6)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshCharacterItem(MODIFY_CHARACTER_ITEM_6);
            }
        });
        ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_7)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshCharacterItem(MODIFY_CHARACTER_ITEM_7);
            }
        });
        ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_8)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshCharacterItem(MODIFY_CHARACTER_ITEM_8);
            }
        });
        ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_9)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshCharacterItem(MODIFY_CHARACTER_ITEM_9);
            }
        });

        /**
         * 品质item
         */
        ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_1)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each quality button passes its own constant; every tap also logs the list-item
                // analytics event inside refreshQualityItem.
                refreshQualityItem(MODIFY_QUALITY_ITEM_1);
            }
        });
        ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_2)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshQualityItem(MODIFY_QUALITY_ITEM_2);
            }
        });
        ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_3)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshQualityItem(MODIFY_QUALITY_ITEM_3);
            }
        });
        ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_4)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshQualityItem(MODIFY_QUALITY_ITEM_4);
            }
        });
        ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_5)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshQualityItem(MODIFY_QUALITY_ITEM_5);
            }
        });
        ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_6)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshQualityItem(MODIFY_QUALITY_ITEM_6);
            }
        });
        ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_7)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshQualityItem(MODIFY_QUALITY_ITEM_7);
            }
        });
        ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_8)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshQualityItem(MODIFY_QUALITY_ITEM_8);
            }
        });
        ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_9)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshQualityItem(MODIFY_QUALITY_ITEM_9);
            }
        });


        // Saved values prefill the form. If no MatchmakerCfg exists, every field keeps its layout
        // text and both selections stay 0, so the first save is blocked until both groups are
        // chosen.
        MatchmakerCfg matchmakerCfg = YYApplication.getInstance().getConfigInfo().getMatchmakerCfg();
        if (matchmakerCfg != null) {
            // A saved string that matches none of the nine resource strings converts to 0, which
            // leaves that group unhighlighted and blocks saving until the user chooses again.
            currentCharacterItem = formatCharacter(matchmakerCfg.getCharacter());
            currentQualityItem = formatQuality(matchmakerCfg.getQuality());

            // currentCharacterItem is set before the refresh, so the first switch resets the same
            // button the second switch then highlights. The net effect is that the saved choice is
            // shown as selected; with 0, neither switch matches and nothing changes.
            refreshCharacterItem(currentCharacterItem);
            refreshQualityItem(currentQualityItem);

            // Each text field is overwritten only when a saved value exists, so a missing value
            // leaves the layout's own text, such as the placeholder that the save checks look for.
            if (matchmakerCfg.getWork() != null) {
                occupationTv.setText(matchmakerCfg.getWork());
            }
            if (matchmakerCfg.getArea() != null) {
                nowHomeTv.setText(matchmakerCfg.getArea());
            }
            if (matchmakerCfg.getNativePlace() != null) {
                oldHomeTv.setText(matchmakerCfg.getNativePlace());
            }
            if (matchmakerCfg.getName() != null) {
                nameEdittext.setText(matchmakerCfg.getName());
            }
            if (matchmakerCfg.getUnit() != null) {
                workUnitEdittext.setText(matchmakerCfg.getUnit());
            }
        }
    }

    /**
     * Moves the highlight from the old button to the new one in two steps: it restyles the
     * previously chosen button as normal, then styles the new one as pressed, and finally records
     * the new choice. Tapping the button that is already chosen resets and then re-highlights it,
     * so a selection cannot be cleared by tapping it again.
     */
    private void refreshCharacterItem(int selCharacterItem) {
        // This switch reads the old value, so it must run before currentCharacterItem is
        // overwritten at the end. With 0 or any value outside 1 to 9 it does nothing.
        switch (currentCharacterItem) {
            case MODIFY_CHARACTER_ITEM_1:
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_1)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_1)).setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_CHARACTER_ITEM_2:
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_2)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_2)).setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_CHARACTER_ITEM_3:
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_3)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_3)).setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_CHARACTER_ITEM_4:
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_4)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_4)).setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_CHARACTER_ITEM_5:
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_5)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_5)).setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_CHARACTER_ITEM_6:
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_6)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_6)).setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_CHARACTER_ITEM_7:
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_7)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_7)).setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_CHARACTER_ITEM_8:
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_8)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_8)).setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_CHARACTER_ITEM_9:
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_9)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_9)).setTextColor(getResources().getColor(R.color.color_828282));
                break;

            default:
                break;
        }

        // Values outside 1 to 9 highlight nothing, yet they are still stored below.
        switch (selCharacterItem) {
            case MODIFY_CHARACTER_ITEM_1:
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_1)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_1)).setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_CHARACTER_ITEM_2:
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_2)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_2)).setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_CHARACTER_ITEM_3:
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_3)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_3)).setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_CHARACTER_ITEM_4:
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_4)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_4)).setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_CHARACTER_ITEM_5:
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_5)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_5)).setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_CHARACTER_ITEM_6:
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_6)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_6)).setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_CHARACTER_ITEM_7:
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_7)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_7)).setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_CHARACTER_ITEM_8:
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_8)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_8)).setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_CHARACTER_ITEM_9:
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_9)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                ((Button) findViewById(R.id.setting_lover_woman_modify_character_item_9)).setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;

            default:
                break;
        }

        // The stored value is what the save check and formatCharacter read later.
        currentCharacterItem = selCharacterItem;
    }

    /**
     * Works the same way as refreshCharacterItem, using the quality buttons and
     * currentQualityItem.
     */
    private void refreshQualityItem(int selQualityItem) {
        // This event is logged on every call, including the one made from init while prefilling,
        // not only on user taps.
        Analytics.onEvent(mContext, "listItemClick");
        // The old value is read first to un-highlight the previous button; 0 matches no case.
        switch (currentQualityItem) {
            case MODIFY_QUALITY_ITEM_1:
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_1)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_1)).setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_QUALITY_ITEM_2:
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_2)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_2)).setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_QUALITY_ITEM_3:
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_3)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_3)).setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_QUALITY_ITEM_4:
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_4)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_4)).setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_QUALITY_ITEM_5:
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_5)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_5)).setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_QUALITY_ITEM_6:
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_6)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_6)).setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_QUALITY_ITEM_7:
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_7)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_7)).setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_QUALITY_ITEM_8:
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_8)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_8)).setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_QUALITY_ITEM_9:
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_9)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_9)).setTextColor(getResources().getColor(R.color.color_828282));
                break;

            default:
                break;
        }

        switch (selQualityItem) {
            case MODIFY_QUALITY_ITEM_1:
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_1)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_1)).setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_QUALITY_ITEM_2:
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_2)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_2)).setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_QUALITY_ITEM_3:
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_3)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_3)).setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_QUALITY_ITEM_4:
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_4)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_4)).setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_QUALITY_ITEM_5:
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_5)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_5)).setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_QUALITY_ITEM_6:
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_6)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_6)).setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_QUALITY_ITEM_7:
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_7)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_7)).setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_QUALITY_ITEM_8:
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_8)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_8)).setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_QUALITY_ITEM_9:
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_9)).setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                ((Button) findViewById(R.id.setting_lover_woman_modify_quality_item_9)).setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;

            default:
                break;
        }

        // Storing happens after both switches so that the first switch could still see the
        // previous choice.
        currentQualityItem = selQualityItem;
    }

    /**
     * apiName is final so the anonymous back-cancel listener below can capture it.
     */
    @Override
    public void onResponeStart(final String apiName) {
        // The "please wait" loading dialog is shown only for the profile-modify call; other api
        // names start with no dialog from here.
        if ("/setting/modifyDatingText".equals(apiName)) {
            showLoadingDialog("请稍后");
        }

        // Any loading dialog that already exists also gets the back handler, but the handler
        // cancels only the profile-modify request, matched by the captured api name.
        LoadingDialog dialog = getLoadingDialog();
        if (dialog != null) {
            dialog.setOnBackCancelListener(new OnBackCancelListener() {

                @Override
                public void onBackCancel(DialogInterface dialogI) {
                    if ("/setting/modifyDatingText".equals(apiName)) {
                        // The request is cancelled for this activity and this api name, so a back
                        // press while saving abandons the save and leaves the form open with its
                        // values.
                        RequestManager.getInstance().cancel(SettingLoverWomanModifyActivity.this, apiName);
                    }
                }
            });
        }

    }

    /**
     * Progress updates are ignored; the loading dialog stays up until onSuccess or onFailure
     * dismisses it.
     */
    @Override
    public void onLoading(String apiName, long total, long current) {

    }

    /**
     * The dialog is dismissed first, whatever the response, so it never stays up after a reply.
     */
    @Override
    public void onSuccess(String apiName, Object response) {
        dismissLoadingDialog();
        // The server message is toasted for any ModifyDatingTextResponse, whether or not the
        // change succeeded.
        if (response instanceof ModifyDatingTextResponse) {
            ModifyDatingTextResponse object = (ModifyDatingTextResponse)response;
            ToastUtil.showToast(object.getMsg());
            // Only an isSucceed value of 1 updates the config and closes the screen; any other
            // value leaves the form open so the user can change it and try again.
            if (object.getIsSucceed() == 1) {
                MatchmakerCfg matchmakerCfg = YYApplication.getInstance().getConfigInfo().getMatchmakerCfg();
                // A config is created when none exists yet, so the first successful save still
                // leaves saved values for the next launch.
                if (matchmakerCfg == null) {
                    matchmakerCfg = new MatchmakerCfg();
                }

                // The shared config is rebuilt from what the form shows right now: ints become
                // resource strings again and places are stored as their joined display text, which
                // init later writes straight back into the views.
                matchmakerCfg.setCharacter(formatCharacter(currentCharacterItem));
                matchmakerCfg.setQuality(formatQuality(currentQualityItem));
                matchmakerCfg.setWork(occupationTv.getText().toString());
                matchmakerCfg.setArea(nowHomeTv.getText().toString());
                matchmakerCfg.setNativePlace(oldHomeTv.getText().toString());
                matchmakerCfg.setName(nameEdittext.getText().toString());
                matchmakerCfg.setUnit(workUnitEdittext.getText().toString());
                YYApplication.getInstance().getConfigInfo().setMatchmakerCfg(matchmakerCfg);

                // RESULT_OK is what tells the caller that the profile changed.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Any failure dismisses the dialog and toasts the raw content text, and the form stays open.
     */
    @Override
    public void onFailure(String apiName, Throwable error, int statusCode, String content) {
        dismissLoadingDialog();
        ToastUtil.showToast(content);
    }

    /**
     * Maps a stored character string back to 1 to 9 by comparing it with each resource string in
     * order, so the first equal string wins. Empty input or no match gives 0, the "nothing chosen"
     * value.
     */
    private int formatCharacter(String strCharacter) {
        int intCharacter = 0;
        if (!StringUtil.isEmpty(strCharacter)) {
            if (strCharacter.equals(getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_1))) {
                intCharacter = 1;
            } else if (strCharacter.equals(getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_2))) {
                intCharacter = 2;
            } else if (strCharacter.equals(getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_3))) {
                intCharacter = 3;
            } else if (strCharacter.equals(getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_4))) {
                intCharacter = 4;
            } else if (strCharacter.equals(getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_5))) {
                intCharacter = 5;
            } else if (strCharacter.equals(getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_6))) {
                intCharacter = 6;
            } else if (strCharacter.equals(getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_7))) {
                intCharacter = 7;
            } else if (strCharacter.equals(getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_8))) {
                intCharacter = 8;
            } else if (strCharacter.equals(getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_9))) {
                intCharacter = 9;
            }
        }
        return intCharacter;
    }

    /**
     * Inverse of the string overload: 1 to 9 gives the matching character resource string, and any
     * other int, including 0, gives null. For example, 9 gives character_tablelayout_9, and
     * feeding that back into the string overload returns 9 when the nine strings differ.
     */
    private String formatCharacter(int intCharacter) {
        String strCharacter = null;
        switch (intCharacter) {
            case 1:
                strCharacter = getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_1);
                break;

            case 2:
                strCharacter = getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_2);
                break;

            case 3:
                strCharacter = getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_3);
                break;

            case 4:
                strCharacter = getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_4);
                break;

            case 5:
                strCharacter = getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_5);
                break;

            case 6:
                strCharacter = getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_6);
                break;

            case 7:
                strCharacter = getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_7);
                break;

            case 8:
                strCharacter = getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_8);
                break;

            case 9:
                strCharacter = getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_9);
                break;

            default:
                break;
        }
        return strCharacter;
    }

    /**
     * 1 to 9 gives the matching quality resource string; any other int, including 0, gives null.
     * Save and onSuccess pass in currentQualityItem, which the save check has already required to
     * be non-zero.
     */
    private String formatQuality(int intQuality) {
        String strQuality = null;
        switch (intQuality) {
            case 1:
                strQuality = getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_1);
                break;

            case 2:
                strQuality = getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_2);
                break;

            case 3:
                strQuality = getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_3);
                break;

            case 4:
                strQuality = getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_4);
                break;

            case 5:
                strQuality = getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_5);
                break;

            case 6:
                strQuality = getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_6);
                break;

            case 7:
                strQuality = getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_7);
                break;

            case 8:
                strQuality = getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_8);
                break;

            case 9:
                strQuality = getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_9);
                break;

            default:
                break;
        }
        return strQuality;
    }

    /**
     * Compares the input with the nine quality resource strings in order and returns the position
     * of the first match. Empty input or no match returns 0, which init treats as no quality
     * chosen.
     */
    private int formatQuality(String strQuality) {
        int intQuality = 0;
        if (!StringUtil.isEmpty(strQuality)) {
            if (strQuality.equals(getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_1))) {
                intQuality = 1;
            } else if (strQuality.equals(getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_2))) {
                intQuality = 2;
            } else if (strQuality.equals(getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_3))) {
                intQuality = 3;
            } else if (strQuality.equals(getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_4))) {
                intQuality = 4;
            } else if (strQuality.equals(getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_5))) {
                intQuality = 5;
            } else if (strQuality.equals(getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_6))) {
                intQuality = 6;
            } else if (strQuality.equals(getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_7))) {
                intQuality = 7;
            } else if (strQuality.equals(getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_8))) {
                intQuality = 8;
            } else if (strQuality.equals(getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_9))) {
                intQuality = 9;
            }
        }
        return intQuality;
    }
}
