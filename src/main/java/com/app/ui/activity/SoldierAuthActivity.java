/*
 * Soldier verification screen, shown as the plain back-bar layout with its title string.
 */
package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.ui.YYBaseActivity;

/**
 * 军人认证
 */
public class SoldierAuthActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_soldier_auth);
	}
}
