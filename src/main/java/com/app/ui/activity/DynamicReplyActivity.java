package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.ui.YYBaseActivity;

/**
 * 信箱里一条动态通知的回复（"tweet_info" 为该通知，"position" 为它在列表中的位置）
 */
public class DynamicReplyActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_dynamic_reply_title);
	}
}
