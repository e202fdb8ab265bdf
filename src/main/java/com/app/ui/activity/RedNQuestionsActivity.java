/*
 * Matchmaker service questions screen, set up as the plain back-bar layout with its title string.
 */
package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.ui.YYBaseActivity;

/**
 * 红娘服务问答
 */
public class RedNQuestionsActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_redn_questions_title);
	}
}
