/*
 * A dialog with an edit box and a send button; send passes the raw text to the listener and closes
 * the dialog.
 */
package com.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.app.R;

/**
 * 假装情侣：给对方留一句话，按发送交给监听
 */
public class LoveInputDialog extends Dialog {

	public interface OnLoveInputSendClickListener {
		void onLoveInputSendClickListener(String msgContent);
	}

	private OnLoveInputSendClickListener listener;

	public LoveInputDialog(Context context) {
		super(context, R.style.AgePickerTheme);
		setContentView(R.layout.love_input_dialog);
		final EditText edit = (EditText) findViewById(R.id.love_input_edit);
		findViewById(R.id.love_input_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener must be set before send is tapped; the text is passed untrimmed and
				// may be empty.
				listener.onLoveInputSendClickListener(edit.getText().toString());
				dismiss();
			}
		});
	}

	public void setOnLoveInputSendClickListener(OnLoveInputSendClickListener listener) {
		this.listener = listener;
	}

	public void showDialog() {
		show();
	}
}
