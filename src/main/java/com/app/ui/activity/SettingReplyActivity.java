/*
 * Reply settings screen, shown as the plain back-bar layout with the reply settings title.
 */
package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.ui.YYBaseActivity;

/**
 * 回复设置
 */
public class SettingReplyActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_setting_reply);
	}
}
