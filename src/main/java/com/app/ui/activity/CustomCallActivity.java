/*
 * Custom greeting screen, shown as the plain back-bar layout with the custom greeting title.
 */
package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.ui.YYBaseActivity;

/**
 * 自定义招呼
 */
public class CustomCallActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_custom_call);
	}
}
