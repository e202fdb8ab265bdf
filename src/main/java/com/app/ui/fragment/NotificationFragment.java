/*
 * Builds the notification page: five entry rows, each titled and wired to open its own screen,
 * plus a child fragment listing dynamic notifications. ROWS, TITLES and SCREENS are parallel
 * arrays read with the same index, and readCounts fills each row's badge from the count at that
 * index. Counts are reread whenever the page becomes visible and on three bus events. The fragment
 * stays registered from onCreate to onDestroy, which is longer than its view lives, so the count
 * callback checks getView before touching any row.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.db.MessageFilter;
import com.app.drawables.EventBus;
import com.app.event.MsgBoxRefreshEvent;
import com.app.event.RefreshUnreadEvent;
import com.app.model.UpdateNewCommentCount;
import com.app.ui.activity.NoveltyCommentListActivity;
import com.app.ui.activity.ReceiveMsgBoxTweetActivity;
import com.app.ui.activity.ReceiveNewThingListActivity;
import com.app.ui.activity.ReceiveQAListActivity;
import com.app.ui.activity.ReceiveSayHelloListActivity;
import com.yy.ui.fragment.MyFragment;

/**
 * 通知页：上方是收到的打招呼、问答、新鲜事、动态消息和新评论的入口（带未读数），下方是动态通知列表（DynamicNotificationFragment）
 */
public class NotificationFragment extends MyFragment {
	/** 入口的行、标题和打开的界面，次序同 MessageFilter.queryNotificationCounts 的未读数 */
	private static final int[] ROWS = { R.id.notification_say_hello, R.id.notification_qa, R.id.notification_new_thing,
			R.id.notification_msgbox_tweet, R.id.notification_new_comment };
	private static final int[] TITLES = { R.string.str_receive_say_hello_tips2, R.string.str_receive_qa_title,
			R.string.str_receive_new_thing_title, R.string.str_dynamic_title, R.string.nearby_release_theme_conmment_list_title };
	private static final Class<?>[] SCREENS = { ReceiveSayHelloListActivity.class, ReceiveQAListActivity.class,
			ReceiveNewThingListActivity.class, ReceiveMsgBoxTweetActivity.class, NoveltyCommentListActivity.class };

	/**
	 * Uses the Looper of the thread that constructs the fragment, and serves only to defer the
	 * count read after a new-comment event.
	 */
	private final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered for the whole fragment lifetime, so events can arrive before onCreateView or
		// after the view is destroyed.
		EventBus.getInstance().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.notification_fragment_layout, container, false);
		for (int i = 0; i < ROWS.length; i++) {
			// Copied into a final local so each row's listener keeps its own target class instead
			// of reading the loop index later.
			final Class<?> screen = SCREENS[i];
			View row = view.findViewById(ROWS[i]);
			((TextView) row.findViewById(R.id.notification_title)).setText(TITLES[i]);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), screen));
				}
			});
		}
		return view;
	}

	@Override
	protected void onVisible(boolean visible) {
		if (visible) {
			// Runs on every show, so counts changed on other screens appear when the user returns.
			readCounts();
		}
	}

	/** 重新读取入口的未读数和通知（页面还未加入时无事可做） */
	public void onRefresh() {
		if (!isAdded()) {
			return;
		}
		readCounts();
		// Looked up by layout id in the child fragment manager; when it is not there yet, only the
		// counts are reread.
		DynamicNotificationFragment fragment = (DynamicNotificationFragment) getChildFragmentManager().findFragmentById(R.id.dynamic_notification_fragment);
		if (fragment != null) {
			fragment.onRefresh();
		}
	}

	/** 读过打招呼或动态通知 */
	public void onEventMainThread(RefreshUnreadEvent event) {
		onRefresh();
	}

	/** 收到新消息、读过来信 */
	public void onEventMainThread(MsgBoxRefreshEvent event) {
		readCounts();
	}

	/** 离开新评论列表：它在发出此事件之后才把评论置为已读，所以等它置完再读 */
	public void onEventMainThread(UpdateNewCommentCount event) {
		// The post runs the query as a later message on the handler's thread instead of inside the
		// event dispatch.
		handler.post(new Runnable() {
			@Override
			public void run() {
				readCounts();
			}
		});
	}

	/** 各入口显示本地消息库里的未读数，为 0 时不显示 */
	private void readCounts() {
		MessageFilter.getInstance().queryNotificationCounts(new MessageFilter.MsgBoxCallback<int[]>() {
			@Override
			public void callBack(int[] counts) {
				// The query can answer after the view is gone, and without this check getView()
				// below would be null.
				if (getView() == null) {
					return;
				}
				for (int i = 0; i < ROWS.length; i++) {
					// counts must hold at least five entries, and counts[i] belongs to ROWS[i].
					TextView count = (TextView) getView().findViewById(ROWS[i]).findViewById(R.id.notification_count);
					count.setText(String.valueOf(counts[i]));
					// Example: counts starting {3, 0} shows "3" on the say-hello row and hides the
					// question-answer badge.
					count.setVisibility(counts[i] > 0 ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	/** 回到列表顶部 */
	public void listTopAction() {
		// The list is searched for anywhere in this fragment's view tree; setSelection(0) jumps
		// straight to the first row.
		if (getView() != null) {
			((ListView) getView().findViewById(R.id.my_publish_listview)).setSelection(0);
		}
	}
}
