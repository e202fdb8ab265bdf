/*
 * Screen that runs the base setup, then sets a plain content view from the str_login string.
 */
package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.ui.YYBaseActivity;

/**
 * 账号登录
 */
public class LoginActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_login);
	}
}
