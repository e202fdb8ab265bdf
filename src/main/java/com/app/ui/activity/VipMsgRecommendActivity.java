/*
 * Member recommendation screen, shown as the plain back-bar layout with the VIP recommend title.
 */
package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.ui.YYBaseActivity;

/**
 * 会员推荐
 */
public class VipMsgRecommendActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_setting_vip_recommend);
	}
}
