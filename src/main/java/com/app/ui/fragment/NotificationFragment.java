package com.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.R;
import com.yy.ui.fragment.MyFragment;

/**
 * 通知页：显示动态通知列表（DynamicNotificationFragment）
 */
public class NotificationFragment extends MyFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.notification_fragment_layout, container, false);
	}

	/** 重新读取通知（页面还未加入时无事可做） */
	public void onRefresh() {
		if (!isAdded()) {
			return;
		}
		DynamicNotificationFragment fragment = (DynamicNotificationFragment) getChildFragmentManager().findFragmentById(R.id.dynamic_notification_fragment);
		if (fragment != null) {
			fragment.onRefresh();
		}
	}

	/** 回到列表顶部 */
	public void listTopAction() {
		if (getView() != null) {
			((ListView) getView().findViewById(R.id.my_publish_listview)).setSelection(0);
		}
	}
}
