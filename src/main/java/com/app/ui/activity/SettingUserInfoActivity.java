/*
 * Basic information settings screen, consisting only of the plain back-bar layout and its title.
 */
package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.ui.YYBaseActivity;

/**
 * 基本信息设置
 */
public class SettingUserInfoActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_setting_user_info);
	}
}
