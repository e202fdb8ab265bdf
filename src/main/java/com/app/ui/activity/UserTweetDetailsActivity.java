/*
 * Tweet details screen with the plain back-bar layout. deleteComment posts a DeleteItemEvent keyed
 * by the pushMsgId extra, so lists listening on the bus can drop that item.
 */
package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.drawables.EventBus;
import com.app.event.DeleteItemEvent;
import com.app.ui.YYBaseActivity;

/**
 * 动态详情（"pushMsgId" 为动态编号，"tweetUserId" 为发布者）
 */
public class UserTweetDetailsActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_tweet_details_title);
	}

	/** 删除评论：通知列表删去这条动态的评论 */
	public void deleteComment() {
		EventBus.getDefault().post(new DeleteItemEvent(getIntent().getStringExtra("pushMsgId")));
	}
}
