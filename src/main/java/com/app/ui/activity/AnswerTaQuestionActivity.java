/*
 * Shows the screen for answering the other member's question as a plain layout with a back button
 * and title.
 */
package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.ui.YYBaseActivity;

/**
 * 回答TA的问题
 */
public class AnswerTaQuestionActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_answer_ta_question);
	}
}
