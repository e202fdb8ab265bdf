/*
 * Matchmaker service screen, consisting only of the plain back-bar layout titled with the service
 * string.
 */
package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.ui.YYBaseActivity;

/**
 * 红娘服务
 */
public class RedNServiceActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_redn_service_title);
	}
}
