/*
 * Converts fragment lifecycle and show/hide changes into onVisible calls. Subclasses override
 * onVisible to start or stop work. isSaveState tells the tab host whether to keep the page's
 * state.
 */
package com.yy.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * 标签页的基类：显示（onStart 时未隐藏，或由隐藏转为显示）和隐藏时调用 onVisible
 */
public abstract class MyFragment extends Fragment {

	protected void onVisible(boolean visible) {
	}

	/** 切换标签时是否保留页面状态 */
	public boolean isSaveState() {
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		// A fragment started while hidden gets no call here; onHiddenChanged reports it when it is
		// shown.
		if (!isHidden()) {
			onVisible(true);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Called on every show or hide, so onVisible(true) can run more than once per start.
		onVisible(!hidden);
	}
}
