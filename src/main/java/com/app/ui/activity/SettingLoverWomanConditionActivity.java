/*
 * Matchmaker conditions screen, set up as the plain back-bar layout with the lover-woman condition
 * title string.
 */
package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.ui.YYBaseActivity;

/**
 * 红娘条件
 */
public class SettingLoverWomanConditionActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_lover_woman_condition);
	}
}
