/*
 * Shows a frameless dialog from a fixed layout with one confirm button and one close button.
 * Confirm dismisses and then calls the PrivilegeOkCallback if one was given; close only dismisses.
 * show skips a dialog that is already added and retries with a state-loss commit on
 * IllegalStateException. onDestroyView clears the child fragment manager field through reflection.
 */
package com.app.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.app.R;

import java.lang.reflect.Field;

public class PrivilegeSaleDialog extends DialogFragment {
	/** Each instance keeps its own callback; a dialog that the system recreated has none. */
	private PrivilegeOkCallback callback = null;
	private View rootView;
	private Button okButton;

	/**
	 * Nothing goes into the saved-state bundle, since all content comes from the layout, and a
	 * recreated dialog shows the same screen.
	 */
	public PrivilegeSaleDialog(PrivilegeOkCallback callback) {
		this.callback = callback;
	}

	public PrivilegeSaleDialog() {
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置Dialog的style
		setStyle(DialogFragment.STYLE_NO_FRAME,
				R.style.AgePickerTheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.privilege_sale_dialog, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		okButton = (Button) view.findViewById(R.id.btn_privilege_sale_ok);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback, which takes no arguments, so the
				// caller learns only that confirm was tapped.
				dismiss();

				if (callback != null) {
					callback.onClickOk();
				}
			}
		});

		ImageView cancelBtn = (ImageView) view.findViewById(R.id.btn_privilege_sale_close);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void dismiss() {
		// Both dismiss overrides only delegate to the superclass.
		super.dismiss();
	}

	@Override
	public void dismissAllowingStateLoss() {
		super.dismissAllowingStateLoss();
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// A dialog that is already added is not shown again. On IllegalStateException, it is added
		// under the same tag in a transaction committed allowing state loss. An exception there is not
		// caught.
		try {
			if (!isAdded()) {
				super.show(manager, tag);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			if (!isAdded()) {
				FragmentTransaction ft = manager.beginTransaction();
				ft.add(this, tag);
				ft.commitAllowingStateLoss();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// Sets the support Fragment's mChildFragmentManager field to null once the view is
			// gone. A failed lookup or write is only printed.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}


	/**
	 * Called only from the confirm button, after dismiss.
	 */
	public interface PrivilegeOkCallback {
		void onClickOk();
	}

}
