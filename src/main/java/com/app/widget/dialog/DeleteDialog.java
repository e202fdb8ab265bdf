/*
 * Shows a fixed delete confirmation in the shared two-button layout, with title and body from
 * string resources and the lower body hidden. Ok calls onConfirm and cancel calls onCancelClick,
 * each after dismissing. A system cancel also calls onCancelClick, so the host gets it either way.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.R;

/**
 * 描述： 删除确认对话框
 */
public class DeleteDialog extends DialogFragment {

	
	/**
	 * Set by the host through setListener; every callback checks it for null.
	 */
	private DeleteDialogListener listener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		return buildView();
	}
	
	private View buildView() {
		View v = View.inflate(getActivity(), R.layout.member_sapce_pull_black_dialog, null);
		TextView title = (TextView) v.findViewById(R.id.age_dialog_title);
		title.setText(getString(R.string.str_upload_image_dialog_title));
		
		TextView up = (TextView) v.findViewById(R.id.dialog_body_up);
		up.setText(getString(R.string.str_delete_body));
		
		TextView bottom = (TextView) v.findViewById(R.id.dialog_body_bottom);
		// INVISIBLE keeps the lower body's space in the layout, which GONE would remove.
		bottom.setVisibility(View.INVISIBLE);
		
		Button cancelBtn = (Button) v.findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (null != listener)
					listener.onCancelClick();
			}
		});
		
		Button okBtn = (Button) v.findViewById(R.id.btn_ok);
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
		return v;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Back press or a touch outside ends up here; the cancel button dismisses instead and
		// notifies directly.
		super.onCancel(dialog);
		if (null != listener)
			listener.onCancelClick();
	}
	
	public void setListener(DeleteDialogListener listener) {
		this.listener = listener;
	}

	public interface DeleteDialogListener {
		public void onConfirm();
		public void onCancelClick();
	}
	
	
}
