/*
 * Shows message-box notifications read from the MessageFilter store in a list that loads pages of
 * 20 at a time. Pull-to-refresh is turned off and only load-more is on. initView asynchronously
 * queries the total count and page 1. Load-more increments the page index, while a
 * MsgBoxRefreshEvent or onStop reloads page 1. Each non-empty page is appended to the adapter,
 * with page 1 clearing it first, and then a MsgCountEvent is posted with the store's message
 * count. Tapping a row marks it read in the store.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.app.R;
import com.app.YYApplication;
import com.app.db.MessageFilter;
import com.app.drawables.EventBus;
import com.app.drawables.ToastUtil;
import com.app.event.MsgBoxRefreshEvent;
import com.app.event.MsgCountEvent;
import com.app.model.MsgBoxTweet;
import com.app.ui.YYBaseActivity;
import com.yy.widget.pullrefresh.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态通知列表
 */

public class DynamicNotificationFragment extends Fragment implements PullRefreshListView.PullRefreshListener {
    private View rootView;
    private YYBaseActivity mActivity;
    private PullRefreshListView listView;
    private DynamicNotificationAdapter adapter;
    private TextView msgEmptyView;
    /**
     * Page number starting at 1; it is passed to the store query with size.
     */
    private int index = 1;
    private int size = 20;
    /**
     * Filled by the count query. Load-more stops once the adapter holds this many rows.
     */
    private int total = 0;
    private MessageFilter db;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (YYBaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive for the fragment's whole
        // life, even while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view recreation. It is inflated only once and detached from any former
        // parent before being returned.
        if (rootView == null) {
            if (inflater != null) {
                rootView = inflater.inflate(R.layout.fragment_dynamic_notification, container, false);
            }
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
       // Runs on every onCreateView, re-attaching the kept adapter and querying page 1 again.
       initView();
        return rootView;
    }

    private void initView() {
        msgEmptyView = (TextView) rootView.findViewById(R.id.msg_empty);
        listView = (PullRefreshListView) rootView.findViewById(R.id.my_publish_listview);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Analytics.onEvent(getActivity(),"listItemClick");
                // Only the store is updated. The row's unread badge changes on the next reload of
                // page 1.
                MsgBoxTweet msgBoxTweet = adapter.getItem(position);
                if (msgBoxTweet!=null) {
                    //更改已读状态
                    MessageFilter.getInstance().markAsRead(msgBoxTweet.getId());
                }
            }
        });
        // The adapter is kept with rootView so rows survive view recreation.
        if (adapter == null) {
            adapter = new DynamicNotificationAdapter();
        }
        listView.setAdapter(adapter);
        db = MessageFilter.getInstance();
        //获取总数
        db.queryTotalCount(new MessageFilter.MsgBoxCallback<Integer>() {
            @Override
            public void callBack(Integer o) {
                total = o;
            }
        });
        //获取数据
        db.queryMsgBoxTweets(index, size, new MessageFilter.MsgBoxCallback<List<MsgBoxTweet>>() {
            @Override
            public void callBack(List<MsgBoxTweet> o) {
              setResultData(o);
            }
        });
    }

    /**
     * Initial load. Rows come in place of those the kept adapter holds from an earlier view. Any
     * empty result shows the empty text and hides the list.
     */
    private void setResultData(List<MsgBoxTweet> list) {
        if (list!=null && list.size() > 0) {
            adapter.clearData();
            adapter.setData(list);
            adapter.notifyDataSetChanged();
            // Compares against total as last set by the count callback. For example, 12 rows with
            // total 12 turn load-more off.
            if (listView != null && adapter.getCount()>=total) {
                listView.setPullLoadEnable(false);
            }
        }

        if (adapter.getCount() < 1) {
            msgEmptyView.setText(R.string.str_no_receive_new_thing);
            msgEmptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }
    /**
     * Any refresh event reloads page 1 from the store.
     */
    public void onEventMainThread(MsgBoxRefreshEvent event) {
        if (event != null) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Every stop resets paging to page 1 and reloads it.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes setResult clear the adapter before appending.
        index = 1;
        getNewThing();
    }

    @Override
    public void onLoadMore() {
        // Skips rapid repeat triggers and stops when all rows are loaded. For example, with total
        // 45 and 40 shown, index goes to 3 and page 3 is fetched.
        if (!ToastUtil.isFastDoubleClick() && adapter != null && adapter.getCount() < total) {
            index++;
            getNewThing();
        }
    }

    private void setResult(List<MsgBoxTweet> list) {
        if (list != null && list.size() > 0) {
            // Only page 1 replaces the rows; later pages append. An empty page changes no rows.
            if (index == 1) {
                adapter.clearData();
            }
            adapter.setData(list);
            adapter.notifyDataSetChanged();
            // Rows came: the list shows again, without the empty text.
            msgEmptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            //发送事件更新消息数量
            MessageFilter.getInstance().queryMsgCount(new MessageFilter.MsgBoxCallback<Integer>() {
                @Override
                public void callBack(Integer o) {
                    EventBus.getDefault().post(new MsgCountEvent(o));
                }
            });
            if (listView != null) {
                // For example, with total 45 and pages of 20, page 3 brings the count to 45, so
                // load-more turns off.
                if (adapter.getCount() >= total) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
            }
        }
        // Runs even for an empty or null result, so the list's refresh and load-more indicators
        // always stop.
        onLoad();
    }

    private void getNewThing() {
        db.queryMsgBoxTweets(index, size, new MessageFilter.MsgBoxCallback<List<MsgBoxTweet>>() {
            @Override
            public void callBack(List<MsgBoxTweet> o) {
                setResult(o);
            }
        });
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }
    /**
     * Caches a row's three text views in its tag, so recycled rows skip findViewById.
     */
    class ViewHodler {
        TextView text;
        TextView time;
        TextView unread;
    }
    class DynamicNotificationAdapter extends BaseAdapter {
        private ArrayList<MsgBoxTweet> arrayList = new ArrayList<>();
        public void setData(List<MsgBoxTweet> list) {
            // Appends rather than replaces; callers clear first when they need a fresh list.
            if (list!=null && list.size()>0) {
                arrayList.addAll(list);
            }
        }

        public void clearData() {
            arrayList.clear();
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public MsgBoxTweet getItem(int i) {
            return arrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position, so it changes whenever rows are cleared or reloaded.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHodler item;
            // A new row is inflated only when none is recycled. It uses the application context.
            if (view == null) {
                item = new ViewHodler();
                view = View.inflate(YYApplication.getInstance(), R.layout.item_dynamic_notific, null);
                item.text = (TextView) view.findViewById(R.id.dynamic_message);
                item.time = (TextView) view.findViewById(R.id.dynamic_time);
                item.unread = (TextView) view.findViewById(R.id.dynamic_count);
                view.setTag(item);
            } else {
                item = (ViewHodler) view.getTag();
            }
            MsgBoxTweet msgBoxTweet = getItem(i);
            item.text.setText(msgBoxTweet.getText());
            item.time.setText(msgBoxTweet.getTime());
            item.unread.setText(String.valueOf(msgBoxTweet.getUnreadNum()));
            // The unread badge is shown only for counts above zero.
            item.unread.setVisibility(msgBoxTweet.getUnreadNum() > 0 ? View.VISIBLE : View.GONE);
            return view;
        }
    }

}
