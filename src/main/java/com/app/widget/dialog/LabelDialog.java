/*
 * Shows the label list from the runtime config in a plain AlertDialog with an OK button, for
 * viewing only.
 */
package com.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.app.R;
import com.app.drawables.ConfigHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签：列出配置中的标签
 */
public class LabelDialog extends DialogFragment {

	public static LabelDialog newInstance() {
		return new LabelDialog();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		List<String> labels = ConfigHelper.getConfig().getLabelList();
		// A missing list gives an empty dialog instead of failing in toArray.
		if (labels == null) {
			labels = new ArrayList<String>();
		}
		// The items have no listener, so tapping one only closes the dialog, as OK does.
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.str_label_title)
				.setItems(labels.toArray(new String[0]), null)
				.setPositiveButton(R.string.str_ok, null)
				.create();
	}
}
