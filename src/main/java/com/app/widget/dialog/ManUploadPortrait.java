/*
 * Keeps one lazily created instance of this dialog and reports it as pending while that instance
 * is attached.
 */
package com.app.widget.dialog;

import android.support.v4.app.DialogFragment;

/**
 * 男士上传头像的提示（单例），付费弹窗出现前先收起它
 */
public class ManUploadPortrait extends DialogFragment {
	private static ManUploadPortrait instance;

	public static ManUploadPortrait getInstance() {
		if (instance == null) {
			instance = new ManUploadPortrait();
		}
		return instance;
	}

	/** 已显示，尚未关闭 */
	public boolean isShowPending() {
		// isAdded stays true from the add until the removal, so this turns false once the dialog
		// is dismissed.
		return isAdded();
	}
}
