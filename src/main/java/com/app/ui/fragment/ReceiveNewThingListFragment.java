/*
 * Fills the inherited conversation list with received new-thing conversations from MessageFilter,
 * passing the callback straight through.
 */
package com.app.ui.fragment;

import com.app.R;
import com.app.db.MessageFilter;
import com.app.model.Conversation;

import java.util.List;

/**
 * 收到的新鲜事：取自本地消息库，点一行进入与该会员的聊天
 */
public class ReceiveNewThingListFragment extends ConversationListFragment {

	public ReceiveNewThingListFragment() {
		super(false, R.string.str_no_received_new_thing);
	}

	@Override
	protected void query(MessageFilter.MsgBoxCallback<List<Conversation>> callback) {
		MessageFilter.getInstance().queryReceived(MessageFilter.RECEIVED_NEW_THING, callback);
	}
}
