/*
 * Home screen hosting two tab pages in home_tab_content, switched by the children of home_tab_bar.
 * Without a current user it hands off to RegisterInfoActivity and finishes. Otherwise the first
 * tab appears once the config request answers, unless a tab was already chosen. A fresh arrival
 * from registration starts a gender-based guide and may show the search and red packet dialogs.
 * From create to destroy it listens on the event bus for ReturnToHomeEvent.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.app.R;
import com.app.YYApplication;
import com.app.drawables.EventBus;
import com.app.drawables.settings.ImageLoader;
import com.app.event.ReturnToHomeEvent;
import com.app.model.RegRedPacketCfg;
import com.app.model.response.GetConfigInfoResponse;
import com.app.stats.RequestManager;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.MySpaceTabFragment;
import com.app.ui.fragment.PersonalLetterTabFragment;
import com.app.widget.dialog.RegRedPacketDialog;
import com.app.widget.dialog.RegisterPkDialog;
import com.yy.util.net.ResponseListener;

/**
 * 首页，承载各个标签页：内容区放当前标签页，底部的标签栏切换
 */
public class HomeActivity extends YYBaseActivity {
	private ViewGroup tabBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 没有登录的用户时先选性别和年龄，再去注册
		if (YYApplication.getInstance().getCurrentUser() == null) {
			startActivity(new Intent(this, RegisterInfoActivity.class));
			finish();
			// Returning here skips the layout, requests and listeners, since the activity is
			// already finishing.
			return;
		}
		setContentView(R.layout.home_layout);
		// 获取应用运行时配置信息，有了回复（成功或失败）再显示第一个标签页，除非用户已选了一页
		RequestManager.getInstance().requestConfig(GetConfigInfoResponse.class, new ResponseListener.Adapter() {
			@Override
			public void onSuccess(String apiName, Object object) {
				// Success and failure take the same path, so the first tab shows whatever the
				// config result is.
				onFailure(apiName, null, 0, null);
			}

			@Override
			public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
				// A fragment already in the container means the user tapped a tab or fragments
				// came back with saved state, so the first tab is not forced over it.
				if (getSupportFragmentManager().findFragmentById(R.id.home_tab_content) == null) {
					showTab(0);
				}
			}
		});
		// 取新消息
		RequestManager.getInstance().requestNewMsg();
		EventBus.getInstance().register(this);
		tabBar = (ViewGroup) findViewById(R.id.home_tab_bar);
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			// Copied into a final local so each listener keeps its own index; the loop variable
			// itself cannot be captured.
			final int index = i;
			tabBar.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
		}
		// 刚注册进入首页（from=ask4info）时先引导：男士向推荐的异性打招呼，女士逐步完善资料
		if (savedInstanceState == null && "ask4info".equals(getIntent().getStringExtra("from"))) {
			// The savedInstanceState check above keeps a recreated home screen from running the
			// guide again. Gender 0 picks the male greeting flow, matching RegisterInfoActivity,
			// which sends 0 for man.
			boolean man = YYApplication.getInstance().getCurrentUser().getGender() == 0;
			startActivity(new Intent(this, man ? Ask4InfoContentSayHellosActivity.class : InterceptWomanInfoActivity.class));
			// 注册打开了附近的人时弹出搜索引导，给了注册红包时红包弹在它上面
			if (ImageLoader.getInstance().isShowLbs()) {
				RegisterPkDialog.newInstance().show(getSupportFragmentManager(), "pk");
			}
			if (RegRedPacketCfg.getInstance().getRegRedPacketInfo() != null) {
				RegRedPacketDialog.newInstance().show(getSupportFragmentManager(), "dialog");
			}
		}
	}

	/** 回到首页：首页回到最前 */
	public void onEventMainThread(ReturnToHomeEvent event) {
		// REORDER_TO_FRONT brings the existing home instance forward instead of creating a second
		// one.
		startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
	}

	@Override
	protected void onDestroy() {
		EventBus.getInstance().unregister(this);
		super.onDestroy();
	}

	/** 显示第 index 个标签页，隐藏其他的 */
	private void showTab(int index) {
		// Tabs are tagged tab0, tab1 and so on by their position in the bar. For index 1 with tab0
		// already added, tab0 is hidden, tab1 is created and added, and only the second bar child
		// is marked selected. A later showTab(0) just shows tab0 and hides tab1, keeping both
		// fragments alive.
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			Fragment tab = manager.findFragmentByTag("tab" + i);
			if (i == index && tab == null) {
				ft.add(R.id.home_tab_content, newTab(i), "tab" + i);
			} else if (i == index) {
				ft.show(tab);
			} else if (tab != null) {
				ft.hide(tab);
			}
			tabBar.getChildAt(i).setSelected(i == index);
		}
		// commitAllowingStateLoss lets a call from the network callback go through even if it
		// arrives after the activity's state was saved.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Index 0 gets the space tab; every other index gets PersonalLetterTabFragment.
	 */
	private Fragment newTab(int index) {
		return index == 0 ? new MySpaceTabFragment() : new PersonalLetterTabFragment();
	}
}
