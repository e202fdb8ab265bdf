/*
 * Asks in a frameless dialog whether to open RedNQuestionsActivity: OK starts it and closes the
 * dialog, cancel only closes it. One shared instance lives in a static field and is handed out by
 * getInstance. showDialog adds it under the tag "dialog" only while it is not already attached.
 */
package com.app.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.R;
import com.app.ui.activity.RedNQuestionsActivity;

public class RedNServiceQuestionDialog extends DialogFragment implements
		View.OnClickListener {
	private Button cancelButton;
	private Button okButton;
	private static RedNServiceQuestionDialog instance;

	public static RedNServiceQuestionDialog getInstance() {
		
		// Created on the first call; later calls return the same object, even after it was
		// dismissed, so each showing reuses one fragment.
		if (instance == null) {
			instance = new RedNServiceQuestionDialog();
		}
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.redn_service_question_dialog,
				null);

		initViews(rootView);

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
	}

	private void initViews(View rootView) {
		cancelButton = (Button) rootView.findViewById(R.id.redn_dialog_cancle);
		okButton = (Button) rootView.findViewById(R.id.redn_dialog_ok);
		cancelButton.setOnClickListener(RedNServiceQuestionDialog.this);
		okButton.setOnClickListener(RedNServiceQuestionDialog.this);
	}

	@Override
	public void onClick(View v) {
		if (R.id.redn_dialog_cancle == v.getId()) {
			this.dismiss();
		} else if (R.id.redn_dialog_ok == v.getId()) {
			openQuestions();
		}
	}

	private void openQuestions() {
		// The Intent is built from getActivity before dismiss, while the fragment is still
		// attached.
		startActivity(new Intent(getActivity(), RedNQuestionsActivity.class));
		this.dismiss();
	}

	public void showDialog(FragmentManager fManager, Context context) {
		try {
			// The isAdded check keeps a second call from adding the shared instance twice, and the
			// fallback transaction repeats that check.
			if (!isAdded()) {
				show(fManager, "dialog");
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			if (!isAdded()) {
				FragmentTransaction ft = fManager.beginTransaction();
				ft.add(this, "dialog");
				ft.commit();
			}
		}
	}
	  @Override
	    public void dismiss() {
	        try {
	           
	            // Tolerates being called after the host saved its state; the plain dismiss runs
	            // only if this throws.
	            super.dismissAllowingStateLoss();
	        } catch (Exception e) {
	            e.printStackTrace();
	            super.dismiss();
	        }
	    }
}
