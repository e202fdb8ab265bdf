package com.yy.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 标签页的基类：标签页显示或隐藏时调用 onVisible
 */
public abstract class MyFragment extends Fragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!isHidden()) {
			onVisible(true);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		onVisible(!hidden);
	}

	/** visible 为真时标签页显示，否则隐藏 */
	protected abstract void onVisible(boolean visible);
}
