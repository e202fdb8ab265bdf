/*
 * Builds one of several dialog bodies, chosen by an integer "type" in the fragment arguments, and
 * reports taps through listeners held in static fields. A static factory packs the type, a text or
 * string array under "objs" and, optionally, "dialogType" into a Bundle and sets a listener.
 * onCreateView then calls buildContentView, which copies the type into the static contentType and
 * hands off to one build method. Most build methods inflate a layout, wire buttons to dismiss and
 * then notify, and fill texts from the arguments. dismiss, onCancel and onDestroy reset the shared
 * static state, and onCancel on type 10 also stores a timestamp for the current filter type.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.YYApplication;
import com.app.R;
import com.app.drawables.settings.ImageLoader;
import com.app.model.User;
import com.yy.util.strings.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述： DialogFragment公用界面
 */
public class CommonDiaLog extends DialogFragment {

    /**
     * Callback for the button bodies. Every ok and cancel handler in this class calls dismiss
     * before calling it, so the dialog is already closing when a callback runs.
     */
    public static interface DialogActionListener {
        public void onClickOk();

        public void onClickCancal();
    }

    /**
     * Receives a row's position and text from ItemClickHandler. Question rows pass their array
     * index from 0, while quick-reply rows start at 1 because slot 0 of their array is the title.
     */
    public static interface OnItemClickListener {
        public void onItemClickListener(int position, String text);
    }

    /**
     * Static, so each factory call replaces the listener that every instance of this class uses.
     * onDestroy sets it back to null.
     */
    private static DialogActionListener actionListener;
    /**
     * Also static and set only by newArrayItemDialog; unlike actionListener, it is not reset in
     * dismiss or onDestroy.
     */
    private static OnItemClickListener itemClickListener;
    /**
     * When non-null, drawn left of the title by the builders that have a title. dismiss and
     * onDestroy set it to null.
     */
    private static Drawable titleIcon;
    /**
     * Written by buildContentView from the arguments and read later by buildQuestionView and
     * onCancel. dismiss and onCancel set it to -1.
     */
    private static int contentType = 0;//当前dialog内容类型
    /**
     * Picks the key that onCancel writes for type 10. It starts at 0, which matches no case there,
     * so nothing is stored unless setFilterType gave 1 to 5.
     */
    private int filterType; //不接受即时留言的过滤类型

    public CommonDiaLog() {
    }

    /**
     * Has to be called before the dialog is cancelled for onCancel to store anything. This is an
     * instance field, so unlike the listeners it is not shared.
     */
    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    /**
     * 获取 自定义可选项dialog
     *
     * @param type           内容界面样式
     * @param arrayText      自定义可选项
     * @param actionListener 按钮监听
     * @return 可选项dialog
     */
    public static CommonDiaLog newArrayDialog(int type, String[] arrayText, DialogActionListener actionListener) {
        CommonDiaLog dialog = new CommonDiaLog();
        Bundle data = new Bundle();
        data.putInt("type", type);
        // buildContentView picks the builder from the type. bindDialogTexts reads the slots as
        // title, upper body, lower body, ok label and cancel label; buildQuestionView,
        // bindQuickReplyItems and bindRealNameView read the same array differently.
        data.putStringArray("objs", arrayText);
        dialog.setArguments(data);
        // Replaces the shared listener, so a dialog created earlier that has not been tapped yet
        // will also report to this one.
        CommonDiaLog.actionListener = actionListener;
        return dialog;
    }

    /**
     * Same Bundle layout as newArrayDialog but sets the item listener, for list bodies such as
     * types 7, 13 and 14 whose rows go through ItemClickHandler.
     */
    public static CommonDiaLog newArrayItemDialog(int type, String[] arrayText, CommonDiaLog.OnItemClickListener itemClickListener) {
        CommonDiaLog dialog = new CommonDiaLog();
        Bundle data = new Bundle();
        data.putInt("type", type);
        data.putStringArray("objs", arrayText);
        dialog.setArguments(data);
        CommonDiaLog.itemClickListener = itemClickListener;
        return dialog;
    }

    /**
     * 获取自定义文字dialog
     *
     * @param type           内容界面样式
     * @param text           自定义文案
     * @param actionListener 按钮监听
     * @return 自定义文字dialog
     */
    public static CommonDiaLog newTextDialog(int type, String text, DialogActionListener actionListener) {
        CommonDiaLog dialog = new CommonDiaLog();
        Bundle data = new Bundle();
        data.putInt("type", type);
        // Stored as a single String. Only buildPersonalLetterView reads it, with getString;
        // builders that call getStringArray on this key get null.
        data.putString("objs", text);
        dialog.setArguments(data);
        CommonDiaLog.actionListener = actionListener;
        return dialog;
    }

    /**
     * 新的一元大额账号
     *
     * @param actionListener 按钮监听
     * @return 一元服务dialog
     */
    public static CommonDiaLog newDefaultDialog(DialogActionListener actionListener) {
        CommonDiaLog dialog = new CommonDiaLog();
        Bundle data = new Bundle();
        // Type 18 goes to buildOneYuanServiceView, and no "objs" entry is stored.
        data.putInt("type", 18);
        dialog.setArguments(data);
        CommonDiaLog.actionListener = actionListener;
        return dialog;
    }

    /**
     * 获取自定义文字dialog
     *
     * @param type           内容界面样式 ; dialogType :弹出来的对话框
     * @param text           自定义文案
     * @param actionListener 按钮监听
     * @return 自定义文字dialog
     */
    public static CommonDiaLog newTypedTextDialog(int type, int dialogType, String text, DialogActionListener actionListener) {
        CommonDiaLog dialog = new CommonDiaLog();
        Bundle data = new Bundle();
        data.putInt("type", type);
        data.putString("objs", text);
        // Only type 10 reads this, to choose the layout in buildPersonalLetterView. Other
        // factories leave it out, so getInt returns 0 there.
        data.putInt("dialogType", dialogType);
        dialog.setArguments(data);
        CommonDiaLog.actionListener = actionListener;
        return dialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Frameless window using the given theme, set before super.onCreate so it is in place when
        // the dialog is created.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null when there is no activity or the type matches no builder.
        return buildContentView();
    }

    private View buildContentView() {
        View v = null;
        // No layout can be inflated without an activity, so nothing is built.
        if (getActivity() == null) {
            return v;
        }
        Bundle data = getArguments();
        // Kept in the static field so buildQuestionView and onCancel can read it after this method
        // returns.
        contentType = data.getInt("type");
        // 0 when the factory did not store "dialogType".
        int dialogType = data.getInt("dialogType");
        //红名可选项
        if (contentType == 1 || contentType == 2 || contentType == 4 || contentType == 5 || contentType == 6
                || contentType == 8 || contentType == 17 || contentType == 15 || contentType == 9 || contentType == 11 || contentType == 19 || contentType == 20
                || contentType == 21) {
            // These types share one two-button layout and differ only in the texts given in
            // "objs".
            v = buildMemberBlackView();
        }
        else if (contentType == 3) {
            v = buildCustomerServiceView();
        } else if (contentType == 7) {
            v = buildQuickReplyView();
        } else if (contentType == 10) {
            // dialogType, not contentType, picks the layout here.
            v = buildPersonalLetterView(dialogType);
        } else if (contentType == 12) {
            v = buildRealNameView();
        } else if (contentType == 13 || contentType == 14) {
            v = buildQuestionView();
        } else if (contentType == 16) {
            v = buildDeleteNoticeView();
        } else if (contentType == 18) {
            v = buildOneYuanServiceView();
        } else if (contentType == 23) {
            v = buildMaskingView();
        } else if (contentType == 24) {
            v = buildFindPasswordErrorView();//密码找回失败界面
        } else if (contentType == 25) {
            // An ImageView is not a ViewGroup, so the outside-touch handler below does nothing for
            // this type; this click listener is what closes it.
            v = buildGuideImageView();
            if (v != null) {
                v.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();

                    }
                });
            }
        }
        // Types not matched above, for example 0 or 22, leave v null. Types 9, 10, 17 and 18 are
        // left out of this check and stay open when the user touches outside the content.
        if (v != null && contentType != 10 && contentType != 17 && contentType != 18 && contentType != 9) {
            v.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v instanceof ViewGroup) {
                        // The first child is treated as the visible content. The event coordinates
                        // and the child's bounds are both relative to the root, so they compare
                        // directly: with a child spanning x 40 to 680, a touch at x 20 dismisses.
                        View layout = ((ViewGroup) v).getChildAt(0);
                        if (null != layout) {
                            float y = event.getY();
                            float x = event.getX();
                            Rect r = new Rect(layout.getLeft(), layout.getTop(), layout.getRight(), layout.getBottom());
                            if (!r.contains((int) x, (int) y)) {
                                dismiss();
                            }
                            r.setEmpty();
                        }
                    }
                    // Returning false leaves the event to the view's own handling.
                    return false;
                }
            });
        }
        return v;
    }

    private View buildMaskingView() {
        // Tapping the masking image only dismisses; no listener is called.
        View v = View.inflate(getActivity(), R.layout.qa_matching_mytag_layout, null);
        ImageView maskingView = (ImageView) v.findViewById(R.id.id_imageview_masking);
        maskingView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return v;
    }

    private View buildQuestionView() {
        View v = View.inflate(getActivity(), R.layout.disturb_list_layout_dialog, null);
        TextView title = (TextView) v.findViewById(R.id.age_dialog_title);
        if (titleIcon != null) {
            title.setCompoundDrawablesWithIntrinsicBounds(titleIcon, null, null, null);
            int padding = (int) getResources().getDimension(R.dimen.dialog_title_icon_padding);
            title.setCompoundDrawablePadding(padding);
        }
        // Reads the static contentType that buildContentView set just before.
        if (contentType == 13) {
            title.setText("问题类型");
        } else if (contentType == 14) {
            title.setText("问题内容");
        }
        String[] content = getArguments().getStringArray("objs");
        LinearLayout view = (LinearLayout) v.findViewById(R.id.content_layout);
        // Cleared so that only the rows added below appear.
        view.removeAllViews();
        if (null != content && content.length > 0)
            for (int i = 0; i < content.length; i++) {
                // Empty entries are skipped but keep their index, so a row's position still equals
                // its array index. If the first or last entry is empty, no built row gets the
                // top-line or bottom-line handling.
                if (!StringUtil.isEmpty(content[i])) {
                    View item = View.inflate(getActivity(), R.layout.disturb_list_item_layout_dialog, null);
                    View topLine = item.findViewById(R.id.line_1);
                    View bottomLine = item.findViewById(R.id.line_2);
                    // Only index 0 shows a top divider and only the last index hides its bottom
                    // divider. With three entries, rows 0 and 1 show a bottom line and row 2 does
                    // not.
                    if (i == 0) {
                        topLine.setVisibility(View.VISIBLE);
                    } else {
                        topLine.setVisibility(View.GONE);
                    }
                    if (i == content.length - 1) {
                        bottomLine.setVisibility(View.GONE);
                    } else {
                        bottomLine.setVisibility(View.VISIBLE);
                    }
                    TextView textView = (TextView) item.findViewById(R.id.textview);
                    textView.setText(content[i]);
                    textView.setOnClickListener(new ItemClickHandler(i, content[i]));
                    final TextView itemText = textView;
                    // Turns the text white while pressed and restores the answer color on release
                    // or cancel. Returning false lets the click listener still fire.
                    textView.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                itemText.setTextColor(getResources().getColor(R.color.white));
                            } else if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
                                itemText.setTextColor(getResources().getColor(R.color.rednquestions_q2_answer_text_color));
                            }
                            return false;
                        }

                    });
                    view.addView(item);
                }
            }
        return v;
    }

    /**
     * Holds one row's index and text. When itemClickListener is null, a tap does nothing and the
     * dialog stays open.
     */
    class ItemClickHandler implements OnClickListener {
        private int position;
        private String text;

        public ItemClickHandler(int position, String text) {
            this.position = position;
            this.text = text;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Dismisses before notifying, as the button handlers do.
                dismiss();
                itemClickListener.onItemClickListener(position, text);
            }
        }
    }

    /**
     * 私信对话框，dialogType 决定所用布局
     */
    private View buildPersonalLetterView(int dialogType) {
        View v = null;
        // Types 2 to 5 use the filter layout; 1 and every other value use the plain layout. Both
        // layouts are expected to contain btn_cancel, btn_ok and dialog_message.
        switch (dialogType) {
            case 1:
                v = View.inflate(getActivity(), R.layout.personal_letter_dialog_layout, null);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                v = View.inflate(getActivity(), R.layout.personal_letter_filter_dialog_layout, null);
                break;
            default:
                v = View.inflate(getActivity(), R.layout.personal_letter_dialog_layout, null);
                break;
        }

        Button closeBtn = (Button) v.findViewById(R.id.btn_cancel);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                dismiss();
                if (null != actionListener)
                    actionListener.onClickCancal();
            }
        });


        Button okBtn = (Button) v.findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != actionListener)
                    actionListener.onClickOk();
            }
        });

        TextView textView = (TextView) v.findViewById(R.id.dialog_message);
        // Read with getString, so this builder goes with newTextDialog or newTypedTextDialog. The
        // text is parsed as HTML, and the view is hidden when the text is null or empty.
        String content = getArguments().getString("objs");
        if (!StringUtil.isEmpty(content)) {
            textView.setText(Html.fromHtml(content));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * 红名设置中的可选项
     * View
     */
    private View buildMemberBlackView() {
        View v = View.inflate(getActivity(), R.layout.member_sapce_pull_black_dialog, null);

        Button closeBtn = (Button) v.findViewById(R.id.btn_cancel);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != actionListener) {
                    actionListener.onClickCancal();
                }
            }
        });

        Button okBtn = (Button) v.findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != actionListener)
                    actionListener.onClickOk();
            }
        });

        // Called after the buttons are wired; slots 3 and 4 can relabel them without touching
        // their listeners.
        bindDialogTexts(v);
        return v;
    }

    /**
     * 客服对话框
     */
    private View buildCustomerServiceView() {
        View v = View.inflate(getActivity(), R.layout.customer_service, null);

        // The only control is ok, cast to TextView, so the layout may use any TextView subclass
        // for it.
        TextView okBtn = (TextView) v.findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != actionListener)
                    actionListener.onClickOk();
            }
        });

        bindDialogTexts(v);
        return v;
    }

    /**
     * 找回密码错误界面
     * View
     */
    private View buildFindPasswordErrorView() {
        View v = View.inflate(getActivity(), R.layout.find_password_error_dialog, null);

        Button closeBtn = (Button) v.findViewById(R.id.btn_cancel);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != actionListener) {
                    actionListener.onClickCancal();
                }
            }
        });

        Button okBtn = (Button) v.findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != actionListener)
                    actionListener.onClickOk();
            }
        });

        bindDialogTexts(v);
        return v;
    }

    private View buildGuideImageView() {
        ImageView v = new ImageView(getActivity());
        // A plain image with the guide drawable as background; buildContentView adds the click
        // that dismisses it.
        v.setBackgroundResource(R.drawable.bg_attention_guide_dialog);
        return v;
    }

    /**
     * 新的一元服务购买页面
     */
    private View buildOneYuanServiceView() {
        View v = View.inflate(getActivity(), R.layout.one_yuan_service_dialog_layout, null);
        TextView cancelBtn = (TextView) v.findViewById(R.id.btn_cancel);

        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel here only dismisses and does not call onClickCancal.
                dismiss();
            }
        });

        TextView okBtn = (TextView) v.findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // 点击确定
                if (null != actionListener)
                    actionListener.onClickOk();
            }
        });

        // Defaults to 0, which keeps the layout's own image; none of this class's factories store
        // this key.
        int imageResId = getArguments().getInt("imageResId", 0);
        if (imageResId != 0)
            ((ImageView) v.findViewById(R.id.iv_dialog_bg)).setImageResource(imageResId);

        return v;
    }

    /**
     * 绑定数据（包含标题、描述、按钮）
     *
     * @param view
     */
    private void bindDialogTexts(View view) {
        TextView title = (TextView) view.findViewById(R.id.age_dialog_title);
        TextView body_up = (TextView) view.findViewById(R.id.dialog_body_up);
        TextView body_bottom = (TextView) view.findViewById(R.id.dialog_body_bottom);
        if (titleIcon != null) {
            title.setCompoundDrawablesWithIntrinsicBounds(titleIcon, null, null, null);
            int padding = (int) getResources().getDimension(R.dimen.dialog_title_icon_padding);
            title.setCompoundDrawablePadding(padding);
        }

        // Slot 0 is the title, 1 the upper body (HTML), 2 the lower body (HTML), 3 the ok label
        // and 4 the cancel label. A missing or empty title or label keeps the layout's text, a
        // missing body slot hides that view, and a null array changes nothing.
        String[] content = getArguments().getStringArray("objs");
        if (null != content) {
            if (content.length > 0 && !StringUtil.isEmpty(content[0])) {
                String titleStr = content[0];
                if (!StringUtil.isEmpty(titleStr)) {
                    title.setText(titleStr);
                }
            }
            if (content.length > 1 && !StringUtil.isEmpty(content[1])) {
                String str = content[1];
                if (!StringUtil.isEmpty(str)) {
                    body_up.setText(Html.fromHtml(str));
                } else {
                    body_up.setVisibility(View.GONE);
                }
            } else {
                body_up.setVisibility(View.GONE);
            }

            if (content.length > 2 && !StringUtil.isEmpty(content[2])) {
                String str = content[2];
                if (!StringUtil.isEmpty(str)) {
                    body_bottom.setText(Html.fromHtml(str));
                    // The lower body is made visible explicitly, while the upper one is only
                    // hidden when its slot is missing.
                    body_bottom.setVisibility(View.VISIBLE);
                } else {
                    body_bottom.setVisibility(View.GONE);
                }
            } else {
                body_bottom.setVisibility(View.GONE);
            }

            if (content.length > 3 && !StringUtil.isEmpty(content[3])) {
                String okBtnStr = content[3];
                if (!StringUtil.isEmpty(okBtnStr)) {
                    TextView okBtn = (TextView) view.findViewById(R.id.btn_ok);
                    okBtn.setText(okBtnStr);
                }
            }

            if (content.length > 4 && !StringUtil.isEmpty(content[4])) {
                String cancelStr = content[4];
                if (!StringUtil.isEmpty(cancelStr)) {
                    TextView cancelBtn = (TextView) view.findViewById(R.id.btn_cancel);
                    cancelBtn.setText(cancelStr);
                }
            }
        }
    }

    /**
     * Does nothing if the fragment is already added. If the normal commit throws
     * IllegalStateException, which it does after the host has saved its state, the fragment is
     * added with commitAllowingStateLoss instead.
     */
    @Override
	public void show(FragmentManager manager, String tag) {
		try {
			if (!isAdded()) {
				super.show(manager, tag);
			}
		} catch (IllegalStateException e) {
			if (!isAdded()) {
				e.printStackTrace();
				FragmentTransaction ft = manager.beginTransaction();
				ft.add(this, tag);
				ft.commitAllowingStateLoss();
			}
		}
	}

    /**
     * 显示Dialog
     *
     * @param fm
     *            getSupportFragmentManager/getChildFragmentManager
     */
    public void showSafely(FragmentManager fm) {
		// Always uses the tag "dialog". show already catches IllegalStateException, so this catch
		// only sees one that escapes it.
		if (!isAdded()) {
			try {
				show(fm, "dialog");
			} catch (IllegalStateException e) {
				e.printStackTrace();
				FragmentTransaction ft = fm.beginTransaction();
				ft.add(this, "dialog");
				ft.commitAllowingStateLoss();
			}
		}
    }

    @Override
    public void dismiss() {
        if (titleIcon != null) {
            titleIcon = null;
        }
        // Resets the shared state before closing, so later reads of contentType see -1 rather than
        // this dialog's type.
        contentType = -1;
        try {
            // Allowing state loss avoids the exception a plain dismiss throws after the host has
            // saved its state; the plain dismiss is tried only if this call throws.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Both fields are static, so clearing them here also clears them for any other instance of
        // this class still on screen.
        super.onDestroy();
        if (null != actionListener) {
            actionListener = null;
        }
        if (titleIcon != null) {
            titleIcon = null;
        }
    }

    /**
     * 快捷回复--view
     *
     * @return view
     */
    private View buildQuickReplyView() {
        View v = View.inflate(getActivity(), R.layout.quick_reply_layout, null);
        bindQuickReplyItems(v);
        return v;
    }

    /**
     * 快捷回复--绑定固定数据
     *
     * @param view
     */
    private void bindQuickReplyItems(View view) {
        TextView title = (TextView) view.findViewById(R.id.age_dialog_title);
        if (titleIcon != null) {
            title.setCompoundDrawablesWithIntrinsicBounds(titleIcon, null, null, null);
            int padding = (int) getResources().getDimension(R.dimen.dialog_title_icon_padding);
            title.setCompoundDrawablePadding(padding);
        }
        String[] content = getArguments().getStringArray("objs");
        if (null != content && content.length > 0) {
            if (content.length > 0 && !StringUtil.isEmpty(content[0])) {
                String titleStr = content[0];
                if (!StringUtil.isEmpty(titleStr)) {
                    title.setText(titleStr);
                }
            }
            LinearLayout viewGroup = (LinearLayout) view.findViewById(R.id.content_layout);

            // Entry i fills child i-1 of content_layout, so the layout's fixed TextViews cap how
            // many replies show. Entries beyond the last child get null from getChildAt and are
            // skipped. The listener receives i, which starts at 1.
            for (int i = 1; i < content.length; i++) {
                TextView textView = (TextView) viewGroup.getChildAt(i - 1);
                if (null != textView) {
                    String text = content[i];
                    if (!StringUtil.isEmpty(text)) {
                        textView.setText(text);
                        textView.setOnClickListener(new ItemClickHandler(i, text));
                        final TextView itemText = textView;
                        textView.setOnTouchListener(new OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    itemText.setTextColor(getResources().getColor(R.color.white));
                                } else if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
                                    itemText.setTextColor(getResources().getColor(R.color.rednquestions_q2_answer_text_color));
                                }
                                return false;
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 实名认证对话框
     */
    private View buildRealNameView() {
        // Inflated with the application context, so the activity's theme is not applied to this
        // layout.
        View v = View.inflate(getActivity().getApplicationContext(), R.layout.real_name_identification, null);
        bindRealNameView(v);
        return v;
    }

    private void bindRealNameView(View view) {
        TextView title = (TextView) view.findViewById(R.id.age_dialog_title);
        if (titleIcon != null) {
            title.setCompoundDrawablesWithIntrinsicBounds(titleIcon, null, null, null);
            int padding = (int) getResources().getDimension(R.dimen.dialog_title_icon_padding);
            title.setCompoundDrawablePadding(padding);
        }

        TextView okBtn = (TextView) view.findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (null != actionListener)
                    actionListener.onClickOk();
            }
        });

        TextView tv = (TextView) view.findViewById(R.id.dialog_hint);

        // Slot 0 is the title, 1 the hint (HTML) and 2 the ok label. A missing or empty hint hides
        // the hint view; a null or empty array leaves every view as inflated.
        String[] content = getArguments().getStringArray("objs");
        if (null != content && content.length > 0) {
            if (content.length > 0 && !StringUtil.isEmpty(content[0])) {
                String titleStr = content[0];
                if (!StringUtil.isEmpty(titleStr)) {
                    title.setText(titleStr);
                }
            }
            if (content.length > 1 && !StringUtil.isEmpty(content[1])) {
                String hintStr = content[1];
                if (!StringUtil.isEmpty(hintStr)) {
                    tv.setText(Html.fromHtml(hintStr));
                }
            } else {
                tv.setVisibility(View.GONE);
            }
            if (content.length > 2 && !StringUtil.isEmpty(content[2])) {
                String okBtnStr = content[2];
                if (!StringUtil.isEmpty(okBtnStr)) {
                    okBtn.setText(okBtnStr);
                }
            }
        }
    }

    /**
     * 删除通知界面
     *
     * @return view
     */
    private View buildDeleteNoticeView() {
        // Only the delete control is wired; it dismisses and then calls onClickOk.
        View v = View.inflate(getActivity().getApplicationContext(), R.layout.delete_notice_layout, null);
        v.findViewById(R.id.delete).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (actionListener != null) {
                    actionListener.onClickOk();
                }
            }
        });
        return v;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The button handlers close through dismiss, which does not call onCancel, so this runs
        // only for a system cancel such as back or a touch outside.
        if (contentType == 10) {
            User currentUser = YYApplication.getInstance().getCurrentUser();
            String time = null;
            if (currentUser != null) {
                // time stays null unless gender is 1, so other users store null under the key.
                // Otherwise it is the current local time to the minute.
                if (currentUser.getGender() == 1) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    time = sdf.format(new Date());
                }
            }
            // The key is the user id plus a suffix for each filter type. For example, id "123"
            // with filter type 3 gives "123_diffprovincesMsgFilter". Filter types outside 1 to 5,
            // or no current user, store nothing.
            switch (currentUser != null ? filterType : -1) {
                case 1:
                    ImageLoader.getInstance().putString(currentUser.getId() + "_sayHelloMsgFilter", time);
                    break;
                case 2:
                    ImageLoader.getInstance().putString(currentUser.getId() + "_notImgMsgFilter", time);
                    break;
                case 3:
                    ImageLoader.getInstance().putString(currentUser.getId() + "_diffprovincesMsgFilter", time);
                    break;
                case 4:
                    ImageLoader.getInstance().putString(currentUser.getId() + "_notConformAgeMsgFilter", time);
                    break;
                case 5:
                    ImageLoader.getInstance().putString(currentUser.getId() + "_notVerifyIdentityMsgFilter", time);
                    break;
                default:
                    break;
            }
        }
        // Both are reset before the default cancel handling closes the dialog.
        contentType = -1;
        filterType = -1;
        super.onCancel(dialog);

    }

}
