/*
 * Screen with no logic of its own: base setup first, then a plain content view from
 * str_member_center.
 */
package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.ui.YYBaseActivity;

/**
 * 会员中心
 */
public class MemberCenterActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_member_center);
	}
}
