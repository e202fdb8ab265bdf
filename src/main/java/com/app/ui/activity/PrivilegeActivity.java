/*
 * Privilege introduction screen, consisting of the plain back-bar layout and the privilege title
 * string.
 */
package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.ui.YYBaseActivity;

/**
 * 特权介绍
 */
public class PrivilegeActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_privilege_title);
	}
}
