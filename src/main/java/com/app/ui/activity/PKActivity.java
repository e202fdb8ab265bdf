/*
 * PK screen, which only sets up the plain back-bar layout titled with the PK bar string.
 */
package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.ui.YYBaseActivity;

/**
 * PK
 */
public class PKActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_pk_bar_title);
	}
}
