/*
 * Shows a one-button alert telling a user who is not a VIP that searching by conditions is a VIP
 * privilege. Create it with newInstance and show it with showDialog.
 */
package com.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.app.R;

/**
 * 按条件搜索是VIP的特权：不是VIP时弹出的提示
 */
public class SearchPayDialog extends DialogFragment {

	public static SearchPayDialog newInstance() {
		return new SearchPayDialog();
	}

	public void showDialog(FragmentManager manager) {
		show(manager, "dialog");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.str_search_pay_title)
				.setMessage(R.string.str_search_pay_message)
				.setPositiveButton(R.string.str_ok, null)
				.create();
	}
}
