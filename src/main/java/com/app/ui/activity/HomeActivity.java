package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.app.R;
import com.app.YYApplication;
import com.app.model.response.GetConfigInfoResponse;
import com.app.stats.RequestManager;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.PersonalLetterTabFragment;
import com.yy.ui.fragment.ActionBarFragment;

/**
 * 首页，承载各个标签页；没有运行时配置时先取配置
 */
public class HomeActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 没有登录的用户时先去注册
		if (YYApplication.getInstance().getCurrentUser() == null) {
			startActivity(new Intent(this, PhoneVerificationActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.home_layout);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setTitle(R.string.app_name);
		if (YYApplication.getInstance().getConfigInfo() == null) {
			RequestManager.getInstance().requestConfig(GetConfigInfoResponse.class);
		}
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.home_tab_container, new PersonalLetterTabFragment()).commit();
		}
	}
}
