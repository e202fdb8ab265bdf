/*
 * Shows the message-box list of tweet notifications, loaded from the server one page at a time and
 * drawn by the inner DynamicNotificationAdapter. getTweetData sends a paged request built from
 * index and size, and the reply comes back to onSuccess or onFailure. onSuccess either replaces
 * the adapter's rows or appends to them, then switches between the list and the empty view.
 * Pull-to-refresh resets index to 1, and load-more raises it while fewer than total rows are
 * loaded. A TweetMsgReadEvent from the event bus clears one row's unread badge and lowers the
 * app-wide unread count; the bus registration made in onCreate is undone in onDestroy.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.app.R;
import com.app.YYApplication;
import com.app.drawables.EventBus;
import com.app.drawables.ToastUtil;
import com.app.event.RefreshUnreadEvent;
import com.app.event.TweetMsgReadEvent;
import com.app.stats.RequestManager;
import com.app.model.Image;
import com.app.model.MsgBoxTweet;
import com.app.model.request.TweetMsgListRequest;
import com.app.model.response.TweetMsgListResponse;
import com.app.ui.YYBaseActivity;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.date.DateFormatter;
import com.yy.util.net.ResponseListener;
import com.yy.util.image.ImageUtil;
import com.yy.util.strings.StringUtil;
import com.yy.widget.pullrefresh.PullRefreshListView;

import java.util.ArrayList;

/**
 * 描述:消息盒子中的动态消息列表
 */
public class ReceiveMsgBoxTweetActivity extends YYBaseActivity implements ResponseListener, PullRefreshListView.PullRefreshListener{
    /**
     * Empty-state text, shown when no rows can be displayed.
     */
    private TextView msgEmptyView;
    private PullRefreshListView listView;
    private DynamicNotificationAdapter adapter;
    /**
     * Decoded once in onCreate and passed to every row's image request as both the placeholder and
     * the error image.
     */
    private Bitmap defaultBitmap;
    /**
     * 1-based page number sent with each request; onRefresh resets it to 1 and onLoadMore
     * increments it.
     */
    private int index = 1;
    private int size = 20;
    /**
     * Total row count reported by the last successful response; load-more stays enabled only while
     * the adapter holds fewer rows than this.
     */
    private int total = 0;

    /**
     * Holds a row's child views and is stored as the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHodler {
        TextView leftTV;
        ImageView dynamicLeftImage;
        TextView dynamicMessage;
        TextView expandableText;
        TextView expandCollapse;
        TextView dynamicTime;
        TextView dynamicCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receive_msg_box_tweet_layout);
        // Decoding here instead of in getView avoids a bitmap decode for every bound row.
        defaultBitmap = BitmapFactory.decodeResource(YYApplication.getInstance().getResources(), R.drawable.my_tweet_bg);
        final ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.msgbox_tweet_action_bar_fragment);
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.OnActionBarClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onEvent(mContext, "btnBack");
                finish();
            }
        });
        actionBarFragment.setTitle(R.string.str_dynamic_title);
        // initView must run before getTweetData, because onSuccess and onFailure use listView.
        initView();
        getTweetData();

        // Needed for onEventMainThread to receive TweetMsgReadEvent.
        EventBus.getDefault().register(this);
    }
	
	private void initView() {
		msgEmptyView = (TextView) findViewById(R.id.msg_empty);
        listView = (PullRefreshListView) findViewById(R.id.my_publish_listview);
        listView.setHeaderDividersEnabled(true);
        listView.setFooterDividersEnabled(false);
        // Pull-down refresh is on from the start; load-more starts off, and onSuccess turns it on
        // only when more rows remain.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
	}
	
    /**
     * The event's position indexes the adapter, which is null until the first non-empty page
     * arrives. Unread count example: global 10 and readCount 3 gives 7; readCount 12 clamps to 0
     * rather than going negative.
     */
    public void onEventMainThread(TweetMsgReadEvent event) {
        if (event == null || adapter == null) {
            return;
        }
        MsgBoxTweet item = adapter.getItem(event.getPosition());
        if (item != null) {
            item.setUnreadNum(0);
            adapter.notifyDataSetChanged();
            int num = YYApplication.getInstance().getUnreadCount();
            if (num > event.getReadCount()) {
                YYApplication.getInstance().setUnreadCount(num - event.getReadCount());
            } else {
                YYApplication.getInstance().setUnreadCount(0);
            }

            // Asks other listeners on the bus to refresh their unread badges.
            EventBus.getDefault().post(new RefreshUnreadEvent(true));
        }
    }

	
    private void getTweetData() {
    	// The request carries the current page and page size; passing this as listener routes the
    	// result to onSuccess or onFailure.
    	TweetMsgListRequest tweetMsgListRequest = new TweetMsgListRequest(index, size);
        RequestManager.getInstance().request(tweetMsgListRequest, TweetMsgListResponse.class, this);
	}

    @Override
    public void onResponeStart(String url) {

    }

    @Override
    public void onLoading(String url, long count, long current) {
        // The loading dialog opens on a progress callback and is closed in onSuccess or onFailure.
        showLoadingDialog("正在加载中");
    }

    @Override
    public void onSuccess(String url, Object obj) {
        // Responses of any other type are ignored, but the dialog is still dismissed at the end.
        if (obj instanceof TweetMsgListResponse) {
            TweetMsgListResponse response = (TweetMsgListResponse)obj;
            ArrayList<MsgBoxTweet> tweetList = response.getTweetList();
            total = response.getTotal();
            if (tweetList != null && tweetList.size() > 0) {
                // The first non-empty page creates and attaches the adapter; later pages reuse it.
                if (adapter == null) {
                    adapter = new DynamicNotificationAdapter();
                    adapter.setData(tweetList);
                    listView.setAdapter(adapter);

                } else {
                    // Page 1 means a refresh, so old rows are dropped first; any other page is
                    // appended, e.g. page 2 adds 20 rows after the first 20.
                    if (index == 1) {
                        adapter.clearData();
                    }
                    adapter.setData(tweetList);
                    adapter.notifyDataSetChanged();
                }
                if (adapter.getCount() < 1) {
                    msgEmptyView.setText(R.string.str_no_notice_dynamic);
                    listView.setVisibility(View.GONE);
                } else {
                    msgEmptyView.setVisibility(View.GONE);
                }
                if (listView != null) {
                    // Example: total 45 gives counts of 20 and 40 after two pages, so load-more
                    // stays on; the third page brings 45 and turns it off.
                    if (adapter.getCount() >= total) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                }
                listView.stopRefresh();
                listView.stopLoadMore();

                // Every non-empty result ends with the list visible and the empty view hidden,
                // whatever the branches above set.
                listView.setVisibility(View.VISIBLE);
                msgEmptyView.setVisibility(View.GONE);

            } else {
                // A null or empty page hides the list and shows the empty view, including a page
                // requested by load-more.
                msgEmptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                listView.stopRefresh();
                listView.stopLoadMore();
            }

        }
        dismissLoadingDialog();
    }

    @Override
    public void onFailure(String url, Throwable throwable, int statusCode, String errorMsg) {
        // Indicators and the dialog are cleared whatever request failed.
        dismissLoadingDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        // The empty view appears only when the list request failed and no rows are loaded yet; a
        // failed later page keeps the rows already shown.
        if ("/ugcTweet2/tweetMsgList".equals(url)) {
            if (adapter == null || adapter.getCount() == 0) {
                msgEmptyView.setText(R.string.str_no_notice_dynamic);
                msgEmptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rows live in an in-memory list that grows through setData until clearData empties it; a
     * row's position serves as its id.
     */
    class DynamicNotificationAdapter extends BaseAdapter {
        private ArrayList<MsgBoxTweet> arrayList = new ArrayList<MsgBoxTweet>();

        /**
         * Appends rather than replaces; a null or empty list leaves the data unchanged.
         */
        public void setData (ArrayList<MsgBoxTweet> list) {
            if (list != null && list.size() > 0) {
                arrayList.addAll(list);
            }
        }

        public void clearData () {
            arrayList.clear();
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public MsgBoxTweet getItem(int position) {
            // ArrayList.get throws IndexOutOfBoundsException for a position outside the list.
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHodler hodler;
            // A new row is inflated only when there is no recycled view to reuse.
            if (convertView == null) {
                hodler = new ViewHodler();
                convertView = View.inflate(YYApplication.getInstance(), R.layout.item_dynamic_notific, null);
                hodler.leftTV = (TextView) convertView.findViewById(R.id.dynamic_left);
                hodler.dynamicLeftImage = (ImageView) convertView.findViewById(R.id.dynamic_left_image);
                hodler.dynamicMessage = (TextView) convertView.findViewById(R.id.dynamic_message);
                hodler.expandableText = (TextView) convertView.findViewById(R.id.expandable_text);
                hodler.expandCollapse = (TextView) convertView.findViewById(R.id.expand_collapse);
                hodler.dynamicTime = (TextView) convertView.findViewById(R.id.dynamic_time);
                hodler.dynamicCount = (TextView) convertView.findViewById(R.id.dynamic_count);
                convertView.setTag(hodler);
            } else {
                hodler = (ViewHodler) convertView.getTag();
            }
            final MsgBoxTweet mMsgBoxTweet = getItem(position);
            if (mMsgBoxTweet != null) {
                ArrayList<Image> listImage = mMsgBoxTweet.getListImage();
                // When the tweet has images, the first image's URL fills the thumbnail and the
                // letter tile is hidden; an empty URL sends no request.
                if (listImage != null && listImage.size() >0) {
                    String imagePath = listImage.get(0).getImageUrl();
                    hodler.dynamicLeftImage.setVisibility(View.VISIBLE);
                    hodler.leftTV.setVisibility(View.INVISIBLE);
                    if (!StringUtil.isEmpty(imagePath)) {
                        YYApplication.getInstance().getImageLoader().get(imagePath,
                                ImageUtil.getImageListener(hodler.dynamicLeftImage, defaultBitmap, defaultBitmap),
                                hodler.dynamicLeftImage.getWidth(),
                                hodler.dynamicLeftImage.getHeight());
                    }
                } else {
                    hodler.dynamicLeftImage.setVisibility(View.INVISIBLE);
                    hodler.leftTV.setVisibility(View.VISIBLE);
                    // Without images the letter tile shows one character. For "<a href='u'>Tom</a>
                    // liked it" it takes the text after the first "</a>", trimmed to "liked it",
                    // and shows "l". Text without an anchor uses its own first trimmed character.
                    // When "</a>" ends the text, endIndex equals the length, the check fails and
                    // the tile stays empty.
                    if (!StringUtil.isEmpty(mMsgBoxTweet.getText())) {
                        String preText = "";
                        String text = mMsgBoxTweet.getText();
                        if (text.contains("</a>")) {
                            int endIndex = text.indexOf("</a>") + 4;
                            if (endIndex + 1 <= text.length()) {
                                text = text.substring(endIndex).trim();
                                String lastText = text.isEmpty() ? "" : text.substring(0, 1);
                                preText = lastText;
                            }
                        } else {
                            preText = text.trim().isEmpty() ? "" : text.trim().substring(0, 1);
                        }
                        // The tile's background alternates by position: even rows get one color
                        // and odd rows the other.
                        if (position % 2 == 0) {
                            hodler.leftTV.setBackgroundColor(getResources().getColor(R.color.color_c9db75));
                        } else {
                            hodler.leftTV.setBackgroundColor(getResources().getColor(R.color.color_d0b4dc));
                        }
                        hodler.leftTV.setText(preText);
                    }
                }
                // setTextSpanned removes the leading anchor markup and colors the anchor's label.
                if (!StringUtil.isEmpty(mMsgBoxTweet.getText())) {
                    setTextSpanned(hodler.dynamicMessage, mMsgBoxTweet.getText());
                } else {
                    hodler.dynamicMessage.setText("");
                }
                String time = mMsgBoxTweet.getTime();
                if (!StringUtil.isEmpty(time)) {
                    hodler.dynamicTime.setText(DateFormatter.formatTime(time));
                } else {
                    hodler.dynamicTime.setText("");
                }
                // The badge is shown only for one or more unread messages.
                if (mMsgBoxTweet.getUnreadNum() >=  1) {
                    hodler.dynamicCount.setVisibility(View.VISIBLE);
                    hodler.dynamicCount.setText(String.valueOf(mMsgBoxTweet.getUnreadNum()));
                } else {
                    hodler.dynamicCount.setVisibility(View.GONE);
                }

                // The listener is reset on every bind, so a recycled row opens the tweet it
                // currently shows; the tweet and its list position go to DynamicReplyActivity as
                // extras.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ReceiveMsgBoxTweetActivity.this, DynamicReplyActivity.class);
                        intent.putExtra("tweet_info", mMsgBoxTweet);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                });

            }

            return convertView;
        }
    }

    /**
     * Colors the label of a leading anchor. For "<a href='u'>Tom</a> replied", the text after "'>"
     * is "Tom</a> replied", the label is "Tom", and removing "</a>" leaves "Tom replied" with
     * characters 0 to 3 colored. Text with no "'>" is set unchanged.
     */
    private void setTextSpanned(TextView textView, String spanString) {
        if (spanString.contains("'>")) {
            int startIndex = spanString.indexOf("'>") + 2;
            if (spanString.length() > startIndex) {
                spanString = spanString.substring(startIndex);
                if (spanString.contains("</a>")) {
                    int endIndex = spanString.indexOf("</a>");
                    if (spanString.length() > endIndex) {
                        String boldString = spanString.substring(0, endIndex);
                        // replace removes every "</a>", not only the first one, so later closing
                        // tags vanish as well.
                        spanString = spanString.replace("</a>", "");
                        SpannableString spannableString = new SpannableString(spanString);
                        spannableString.setSpan(new ForegroundColorSpan(
                                        getResources().getColor(R.color.color_f25e3d)),
                                0, boldString.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setText(spannableString);
                    }
                }
            }
        } else {
            textView.setText(spanString);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each stop of the activity starts a page-1 reload through onRefresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes onSuccess clear the old rows before it adds the new ones.
        index = 1;
        getTweetData();
    }

    @Override
    public void onLoadMore() {
        // Debounced through isFastDoubleClick. Nothing is requested before the first page creates
        // the adapter, or once all total rows are loaded.
        if (!ToastUtil.isFastDoubleClick() && adapter != null) {
            if (adapter.getCount() < total) {
                index++;
                getTweetData();
            }
        }
    }
}
