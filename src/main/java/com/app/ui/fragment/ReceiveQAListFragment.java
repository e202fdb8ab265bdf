/*
 * Lists received question-answer conversations through the inherited ConversationListFragment. It
 * also puts a clear button on the host's action bar, and that button opens a confirmation dialog.
 * onRefresh and clearData both just rerun the inherited load.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.app.R;
import com.app.db.MessageFilter;
import com.app.model.Conversation;
import com.app.widget.dialog.CleanQaMessageDialog;
import com.yy.ui.fragment.ActionBarFragment;

import java.util.List;

/**
 * 收到的问答消息：取自本地消息库，点一行进入与该会员的聊天；标题栏右边可清空（宿主确认后清空）
 */
public class ReceiveQAListFragment extends ConversationListFragment {

	public ReceiveQAListFragment() {
		super(false, R.string.str_no_received_qa);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Found in the host activity's fragment manager, not the child one, once the activity
		// exists; the host layout must contain this action bar fragment.
		ActionBarFragment actionBarFragment = (ActionBarFragment) getFragmentManager().findFragmentById(R.id.transcribevoice_action_bar_fragment);
		actionBarFragment.setRightButton(R.string.str_clean_qa, new ActionBarFragment.OnRightClickListener() {
			@Override
			public void onClick(View v) {
				new CleanQaMessageDialog().show(getFragmentManager(), "dialog");
			}
		});
	}

	@Override
	protected void query(MessageFilter.MsgBoxCallback<List<Conversation>> callback) {
		MessageFilter.getInstance().queryReceived(MessageFilter.RECEIVED_QA, callback);
	}

	/** 重新读取 */
	public void onRefresh() {
		onRefreshData();
	}

	/** 问答消息已从库中删除：列表随之清空 */
	public void clearData() {
		// Does the same reload as onRefresh.
		onRefreshData();
	}
}
