/*
 * Screen for my matching questions and answers, set up as the plain back-bar layout with its
 * title.
 */
package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.ui.YYBaseActivity;

/**
 * 我的匹配问答
 */
public class MyMatchingQaActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_my_matching_qa);
	}
}
