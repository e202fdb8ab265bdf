/*
 * Builds a vertical search panel for the top of a list: a matcher form, a row of up to ten
 * selectable label tags with a control that swaps in another set, and a search button. Pressing
 * search checks the current user, asks the server whether that user is VIP, and only then uploads
 * the matcher settings; otherwise a pay dialog is shown. After a successful upload the returned
 * user replaces the app's current user, and a LocationChangeEvent carrying the selected tags is
 * posted. The hosting Context must be a YYBaseActivity, since dialogs and loading indicators are
 * shown through it.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.drawables.ConfigHelper;
import com.app.drawables.EventBus;
import com.app.drawables.ToastUtil;
import com.app.event.LocationChangeEvent;
import com.app.model.MatcherInfo;
import com.app.model.User;
import com.app.model.request.IsVipUserRequest;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.response.IsVipUserResponse;
import com.app.model.response.UploadMyInfoResponse;
import com.app.stats.RequestManager;
import com.app.YYApplication;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.TagAdapter;
import com.app.widget.dialog.SearchPayDialog;
import com.yy.util.DensityUtil;
import com.yy.util.net.ResponseListener;
import com.yy.util.strings.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SearchMatcherLayout extends LinearLayout {


    /**
     * Supplies the MatcherInfo that saveMatcherInfo uploads when search succeeds.
     */
    private MatcherLayout matcherLayout;
    private TagFlowLayout tagFlowLayout;
    /**
     * Tag texts picked in the flow layout, rebuilt from scratch on every selection change and sent
     * with the LocationChangeEvent.
     */
    private List<String> selectedTags = new ArrayList<>();
    private List<String> labelList = new ArrayList<>();
    /**
     * The tags currently shown; selection positions from the flow layout index into this list, so
     * it must match the adapter's data.
     */
    private List<String> displayTags = new ArrayList<>();

    public SearchMatcherLayout(Context context) {
        super(context);
        initView();
    }

    public SearchMatcherLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Fills displayTags from labelList: lists of ten or fewer are copied whole, longer ones are
     * cut down by ToastUtil.randomSubList. A null labelList leaves displayTags untouched.
     */
    private void refreshDisplayTags() {
        if (labelList != null) {
            displayTags.clear();
            // With 25 configured labels, displayTags becomes the 10-element list returned by
            // randomSubList, replacing the old list object rather than filling it.
            if (labelList.size() > 10) {
                displayTags = ToastUtil.randomSubList(labelList, 10);
            } else {
                displayTags.addAll(labelList);
            }
        }
    }

    private void initView() {
        // Read before any tags are built, because refreshDisplayTags depends on it.
        labelList = ConfigHelper.getConfig().getLabelList();
        this.setOrientation(VERTICAL);
        //title one
        addView(createTitleView("撩妹神器", "  一分钟找到梦中情人"));
        //content one
        matcherLayout = new MatcherLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil.dipToPx(10);
        params.rightMargin = DensityUtil.dipToPx(10);
        matcherLayout.setLayoutParams(params);
        addView(matcherLayout);

        addView(createTitleView("VIP约爱", "  筛选喜欢类型，快速约爱"));
        //refresh
        View refreshView = createRefreshView();
        addView(refreshView);


        // Must run before the adapter below is created, so the first adapter receives the filled
        // list.
        refreshDisplayTags();

        //content two
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params2.topMargin = -DensityUtil.dipToPx(2);
        params2.leftMargin = DensityUtil.dipToPx(9);
        params2.rightMargin = DensityUtil.dipToPx(9);
        params2.bottomMargin = DensityUtil.dipToPx(10);
        tagFlowLayout = new TagFlowLayout(getContext());
        tagFlowLayout.setLayoutParams(params2);
        tagFlowLayout.setAdapter(new LabelAdapter(displayTags));
        // Translates the position set into tag texts; the set's iteration order decides the order
        // of selectedTags.
        tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                selectedTags.clear();
                for (int pos : selectPosSet) {
                    // Reads the displayTags field at selection time, which is the same list last
                    // given to the adapter by initView or the refresh click.
                    selectedTags.add(displayTags.get(pos));
                }
            }
        });
        addView(tagFlowLayout);

        // Picks a new set of tags and installs a fresh adapter over it.
        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshDisplayTags();
                tagFlowLayout.setAdapter(new LabelAdapter(displayTags));
            }
        });
        //button
        View buttonView = createSearchButton();
        addView(buttonView);

        buttonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                User currentUser = YYApplication.getInstance().getCurrentUser();
                // Without a logged-in user who has an id, there is nothing to check, so the pay
                // dialog is shown straight away.
                if (currentUser == null || StringUtil.isEmpty(currentUser.getId())) {
                    showPayDialog();
                    return;
                }

                // This cast fails with a ClassCastException if the view is hosted in any other
                // Context.
                final YYBaseActivity activity = (YYBaseActivity) getContext();
                activity.showLoadingDialog("加载中....");
                RequestManager.getInstance().request(new IsVipUserRequest(currentUser.getId()), IsVipUserResponse.class, new ResponseListener.Adapter() {
                    @Override
                    public void onFailure(String tag, Throwable error, int errorType, String desc) {
                        super.onFailure(tag, error, errorType, desc);
                        activity.dismissLoadingDialog();
                        showPayDialog();
                    }

                    @Override
                    public void onSuccess(String tag, Object response) {
                        super.onSuccess(tag, response);
                        activity.dismissLoadingDialog();

                        // Only an explicit isVip value of 1 leads to saving; a null, unexpected or
                        // non-VIP response falls through to the pay dialog, as does a request
                        // failure.
                        if (response != null && response instanceof IsVipUserResponse && ((IsVipUserResponse) response).getIsVip() == 1) {
                            saveMatcherInfo();
                        } else {
                            showPayDialog();
                        }
                    }
                });

            }
        });


    }

    private void showPayDialog() {
        SearchPayDialog.newInstance().showDialog(((YYBaseActivity) getContext()).getSupportFragmentManager());
    }

    /**
     * Renders title and text as one string, with the text part in grey at 70% size.
     */
    private TextView createTitleView(String title, String text) {
        TextView tvHintOne = new TextView(getContext());
        tvHintOne.setPadding(DensityUtil.dipToPx(10), DensityUtil.dipToPx(15), DensityUtil.dipToPx(10), DensityUtil.dipToPx(10));
        tvHintOne.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tvHintOne.setTextColor(Color.parseColor("#F25E3D"));
        tvHintOne.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        tvHintOne.setLayoutParams(layoutParams);


        String tips = title + text;
        SpannableStringBuilder tipsSpan = new SpannableStringBuilder(tips);
        // For title "VIP约爱" (length 5), both spans cover index 5 to the end, so only the appended
        // text is styled and the title keeps the view's own color and size.
        tipsSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#909090")), title.length(), tips.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tipsSpan.setSpan(new RelativeSizeSpan(0.7f), title.length(), tips.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tvHintOne.setText(tipsSpan);
        return tvHintOne;
    }

    private View createSearchButton() {
        Button button = new Button(getContext());
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(R.drawable.login_shape);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setText("搜索");
        button.setTextColor(getResources().getColor(R.color.default_btn_text_color));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(40));
        params.topMargin = DensityUtil.dipToPx(4);
        params.bottomMargin = DensityUtil.dipToPx(15);
        params.leftMargin = DensityUtil.dipToPx(10);
        params.rightMargin = DensityUtil.dipToPx(10);
        button.setLayoutParams(params);
        return button;
    }


    private View createRefreshView() {
        LayoutParams refreshParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The negative top margin pulls this right-aligned label up into the row of the title
        // above it.
        refreshParam.topMargin = -DensityUtil.dipToPx(25);
        refreshParam.gravity = Gravity.RIGHT;

        TextView tvRefresh = new TextView(getContext());
        tvRefresh.setGravity(Gravity.RIGHT);
        tvRefresh.setPadding(DensityUtil.dipToPx(10), 0, DensityUtil.dipToPx(10), DensityUtil.dipToPx(9));
        tvRefresh.setText("换一组");
        tvRefresh.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tvRefresh.setTextColor(Color.parseColor("#999999"));
        tvRefresh.setLayoutParams(refreshParam);
        return tvRefresh;
    }


    /**
     * Turns each tag string into a padded TextView whose look comes from selector resources, so it
     * can show a selected state.
     */
    private class LabelAdapter extends TagAdapter {

        public LabelAdapter(List<String> mDatas) {
            super(mDatas);
        }

        @Override
        public View getView(FlowLayout parent, int position, Object t) {
            return createLabelView(parent, position, (String) t);
        }

        public View createLabelView(FlowLayout parent, int position, String t) {
            TextView tv = new TextView(SearchMatcherLayout.this.getContext());
            tv.setText(t);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tv.setTextColor(Color.parseColor("#999999"));
            tv.setPadding(DensityUtil.dipToPx(12), DensityUtil.dipToPx(4), DensityUtil.dipToPx(12), DensityUtil.dipToPx(4));
            tv.setBackgroundResource(R.drawable.search_label_selectctor);
            // Replaces the plain text color set a few lines above with a color state list, so the
            // text color follows the tag's state.
            tv.setTextColor(SearchMatcherLayout.this.getContext().getResources().getColorStateList(R.color.search_label_color_selectctor));
            return tv;
        }
    }

    /**
     * Adds a new panel as the list header when ConfigHelper.isSearchEnabled() says so, and records
     * it under the search_matcher_header tag so a later call removes the earlier panel before
     * adding another.
     */
    public static void attachToListView(ListView listView) {
        try {
            if (ConfigHelper.isSearchEnabled()) {
                SearchMatcherLayout matcherSearchLayout = new SearchMatcherLayout(listView.getContext());
                matcherSearchLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                // On the first call the tag is empty, so a null header is passed to
                // removeHeaderView.
                listView.removeHeaderView((View) listView.getTag(R.id.search_matcher_header));
                listView.addHeaderView(matcherSearchLayout);
                listView.setTag(R.id.search_matcher_header, matcherSearchLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the matcher settings and writes them onto the local current user before the request
     * returns, so the local copy holds them even if the upload fails.
     */
    private void saveMatcherInfo() {
        final MatcherInfo matcherInfo = matcherLayout.getMatcher();
        UploadMyInfoRequest request = new UploadMyInfoRequest();
        request.setMatcherInfo(matcherInfo);
        User user = YYApplication.getInstance().getCurrentUser();
        if (user != null) {
            user.setMatcherInfo(matcherInfo);
        }
        final YYBaseActivity activity = (YYBaseActivity) getContext();
        activity.showLoadingDialog("保存信息中...");
        RequestManager.getInstance().request(request, UploadMyInfoResponse.class, new ResponseListener.Adapter() {
            @Override
            public void onSuccess(String tag, Object response) {
                super.onSuccess(tag, response);
                activity.dismissLoadingDialog();
                if (response != null && response instanceof UploadMyInfoResponse && ((UploadMyInfoResponse) response).getUser() != null) {
                    User user = ((UploadMyInfoResponse) response).getUser();
                    YYApplication.getInstance().setCurrentUser(user);
                    // Fires only after the server sends back a user, carrying the tags selected at
                    // the moment the response arrives.
                    EventBus.getDefault().post(new LocationChangeEvent(true, selectedTags));
                }
            }

            @Override
            public void onFailure(String tag, Throwable error, int errorType, String desc) {
                super.onFailure(tag, error, errorType, desc);
                // On failure the loading dialog is closed, no event is posted, and the local user
                // keeps the matcher set before the request.
                activity.dismissLoadingDialog();
            }
        });
    }
}
