/*
 * Fills the inherited conversation list with received say-hello conversations from MessageFilter,
 * passing the callback straight through.
 */
package com.app.ui.fragment;

import com.app.R;
import com.app.db.MessageFilter;
import com.app.model.Conversation;

import java.util.List;

/**
 * 收到的打招呼：取自本地消息库，点一行进入与该会员的聊天
 */
public class ReceiveSayHelloListFragment extends ConversationListFragment {

	public ReceiveSayHelloListFragment() {
		super(false, R.string.str_no_received_say_hello);
	}

	@Override
	protected void query(MessageFilter.MsgBoxCallback<List<Conversation>> callback) {
		MessageFilter.getInstance().queryReceived(MessageFilter.RECEIVED_SAY_HELLO, callback);
	}
}
