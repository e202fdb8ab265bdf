package com.yy.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.app.R;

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

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setOnBackCancelListener(OnBackCancelListener listener) {
		this.onBackCancelListener = listener;
	}
}
