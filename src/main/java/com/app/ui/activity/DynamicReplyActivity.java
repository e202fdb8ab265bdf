/*
 * Opens the reply view for a mailbox dynamic notice and marks that notice read. The notice comes
 * from the tweet_info extra and is marked read locally. A TweetMsgReadEvent carrying its list
 * position and unread count is then posted. Without the extra, nothing is marked or posted.
 */
package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.db.MessageFilter;
import com.app.drawables.EventBus;
import com.app.event.TweetMsgReadEvent;
import com.app.model.MsgBoxTweet;
import com.app.ui.YYBaseActivity;

/**
 * 信箱里一条动态通知的回复（"tweet_info" 为该通知，"position" 为它在列表中的位置）；打开即读过该通知
 */
public class DynamicReplyActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_dynamic_reply_title);
		MsgBoxTweet tweet = (MsgBoxTweet) getIntent().getSerializableExtra("tweet_info");
		if (tweet != null) {
			// 先在本地置为已读，收到事件后重新读取的未读数才不含它
			MessageFilter.getInstance().markAsRead(tweet.getId());
			EventBus.getDefault().post(new TweetMsgReadEvent(getIntent().getIntExtra("position", 0), tweet.getUnreadNum()));
		}
	}
}
