/*
 * Screen of people following me; here it only sets up the plain back-bar layout with its title.
 */
package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.ui.YYBaseActivity;

/**
 * 关注我的人
 */
public class AttentionMeActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_attention_me);
	}
}
