package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.ui.YYBaseActivity;

/**
 * 动态详情
 */
public class UserTweetDetailsActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_tweet_details_title);
	}

	/** 评论删除确认框（CommentDeteleDialog）确认后调用；这个界面还没有评论列表，没有可删的评论 */
	public void deleteComment() {
	}
}
