/*
 * Progress dialog with a message line that can switch to a finished state with an icon. Cancelling
 * it, for example with back (touches outside are ignored), calls the current OnBackCancelListener.
 * show() may replace that listener with one waiting in DialogManager.
 */
package com.yy.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.yy.util.DialogManager;

/**
 * 加载中对话框，按返回键取消时通知 OnBackCancelListener
 */
public class LoadingDialog extends Dialog {

	public interface OnBackCancelListener {
		void onBackCancel(DialogInterface dialog);
	}

	private final TextView messageView;
	private OnBackCancelListener onBackCancelListener;

	public LoadingDialog(Context context) {
		super(context, R.style.AgePickerTheme);
		setContentView(R.layout.loading_dialog);
		messageView = (TextView) findViewById(R.id.loading_text);
		setCanceledOnTouchOutside(false);
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (onBackCancelListener != null) {
					onBackCancelListener.onBackCancel(dialog);
				}
			}
		});
	}

	/** 显示时接过 DialogManager 里待交的返回键取消回调 */
	@Override
	public void show() {
		// A pending listener from DialogManager overrides one set by setOnBackCancelListener; if
		// none is pending, the earlier listener stays.
		OnBackCancelListener pending = DialogManager.getInstance().takeOnBackCancelListener();
		if (pending != null) {
			onBackCancelListener = pending;
		}
		super.show();
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	/** 完成的结果：不再转圈，图标在文字左边 */
	public void setCompleted(String message, Drawable icon) {
		// Hides the spinner; nothing in this class shows it again.
		findViewById(R.id.loading_progress).setVisibility(View.GONE);
		messageView.setText(message);
		messageView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
	}

	public void setOnBackCancelListener(OnBackCancelListener listener) {
		this.onBackCancelListener = listener;
	}
}
