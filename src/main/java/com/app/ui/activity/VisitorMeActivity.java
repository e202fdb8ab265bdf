/*
 * Who-viewed-me screen, consisting of the plain back-bar layout titled with the visitor string.
 */
package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.ui.YYBaseActivity;

/**
 * 谁看过我
 */
public class VisitorMeActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_visitor_me);
	}
}
