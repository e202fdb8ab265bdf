/*
 * Holds one back-cancel listener that the next loading dialog takes. Take clears it, so a listener
 * reaches only one dialog.
 */
package com.yy.util;

import com.yy.widget.LoadingDialog;

/**
 * 对话框管理：交给下一个显示的加载框的返回键取消回调
 */
public class DialogManager {
	private static final DialogManager instance = new DialogManager();

	private LoadingDialog.OnBackCancelListener onBackCancelListener;

	public static DialogManager getInstance() {
		return instance;
	}

	public void setOnBackCancelListener(LoadingDialog.OnBackCancelListener listener) {
		this.onBackCancelListener = listener;
	}

	/** 取走待交给加载框的回调，没有时为 null */
	public LoadingDialog.OnBackCancelListener takeOnBackCancelListener() {
		LoadingDialog.OnBackCancelListener listener = onBackCancelListener;
		// Clearing the field means a second call returns null.
		onBackCancelListener = null;
		return listener;
	}
}
