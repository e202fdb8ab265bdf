/*
 * Do-not-disturb settings screen. It puts up the plain layout, then adds a
 * DisdisturbHelperQaFragment into fragment_container, which setPlainContentView must already have
 * set as content.
 */
package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.DisdisturbHelperQaFragment;

/**
 * 避免打扰：免打扰问答的设置
 */
public class AvoidInterferenceActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_setting_avoid_interference);
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new DisdisturbHelperQaFragment()).commit();
	}
}
