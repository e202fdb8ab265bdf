/*
 * Shows one mailbox tab's conversations, read from the local message store. A subclass chooses the
 * side through the contacted flag and supplies the empty-state text. The fragment stays registered
 * on the event bus from onCreate to onDestroy and reloads on each MsgBoxRefreshEvent, as well as
 * each time its view is created. The query answers through a callback that swaps the adapter's
 * list and shows or hides the empty text. Tapping a row opens the chat with that conversation's
 * member.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.db.MessageFilter;
import com.app.drawables.EventBus;
import com.app.event.MsgBoxRefreshEvent;
import com.app.model.Conversation;
import com.app.model.UserBase;
import com.app.ui.activity.MessageContentActivity;
import com.yy.ui.fragment.MyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 信箱里的会话列表页：会话取自本地消息库，点一行进入与该会员的聊天
 */
public abstract class ConversationListFragment extends MyFragment {
	private final boolean contacted;
	private final int emptyText;
	/**
	 * Created once with the fragment, so a recreated ListView gets the already loaded list back.
	 */
	private final ConversationAdapter adapter = new ConversationAdapter();
	private ListView listView;
	private TextView emptyView;

	/** contacted 为真时列出我写过信的会员，否则列出给我来过信的会员 */
	protected ConversationListFragment(boolean contacted, int emptyText) {
		this.contacted = contacted;
		this.emptyText = emptyText;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration follows the fragment rather than its view, so events can arrive while no
		// view exists.
		EventBus.getInstance().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(this);
	}

	/** 信箱有变化（收到新消息、读过来信）时重新读取 */
	public void onEventMainThread(MsgBoxRefreshEvent event) {
		// The reload runs even when the view is gone; onRefreshData guards the view fields it
		// uses.
		onRefreshData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.conversation_list_layout, container, false);
		emptyView = (TextView) view.findViewById(R.id.conversation_empty);
		emptyView.setText(emptyText);
		listView = (ListView) view.findViewById(R.id.conversation_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				openChat(adapter.getItem(position).getMember());
			}
		});
		// Loads on every view creation; later changes arrive through the refresh event.
		onRefreshData();
		return view;
	}

	/** 进入与该会员的聊天 */
	protected void openChat(UserBase member) {
		Intent intent = new Intent(getActivity(), MessageContentActivity.class);
		// The member is stored under the "userBase" key, so the chat screen must read that key.
		intent.putExtra("userBase", member);
		startActivity(intent);
	}

	/** 从本地消息库重新读取会话 */
	public void onRefreshData() {
		query(new MessageFilter.MsgBoxCallback<List<Conversation>>() {
			@Override
			public void callBack(List<Conversation> result) {
				// The result replaces the adapter's list reference. emptyView is null until
				// onCreateView has run, so the check covers answers that arrive earlier.
				adapter.list = result;
				adapter.notifyDataSetChanged();
				if (emptyView != null) {
					emptyView.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	/** 读取本页的会话 */
	protected void query(MessageFilter.MsgBoxCallback<List<Conversation>> callback) {
		// Subclasses may override this to read a different set; by default the message store is
		// asked for contacted or received conversations.
		MessageFilter.getInstance().queryConversations(contacted, callback);
	}

	/** 回到列表顶部 */
	public void listTopAction() {
		if (listView != null) {
			listView.setSelection(0);
		}
	}

	/** 一行：对方昵称、最后一条消息、时间和未读数 */
	private static class ConversationAdapter extends BaseAdapter {
		/**
		 * Replaced whole by onRefreshData; it starts empty so no rows show before the first query
		 * returns.
		 */
		private List<Conversation> list = new ArrayList<Conversation>();

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Conversation getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false);
			}
			Conversation conversation = getItem(position);
			((TextView) view.findViewById(R.id.conversation_name)).setText(conversation.getMember().getNickName());
			((TextView) view.findViewById(R.id.conversation_content)).setText(conversation.getContent());
			((TextView) view.findViewById(R.id.conversation_time)).setText(conversation.getTime());
			TextView unread = (TextView) view.findViewById(R.id.conversation_unread);
			unread.setText(String.valueOf(conversation.getUnreadCount()));
			// The unread count is always written, but the badge shows only when the count is above
			// zero. getMember must not be null, since its nickname is read.
			unread.setVisibility(conversation.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
			return view;
		}
	}
}
