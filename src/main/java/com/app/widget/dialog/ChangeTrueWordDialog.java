/*
 * Shows a single-choice picker over a string array and reports the chosen string and its index to
 * a listener. newInstance stores the values, title and starting index in fields. onCreateView
 * binds them to a PickerView and wires the arrow and confirm buttons. The picker's change listener
 * writes each new position into selectedIndex, which the confirm button reads and
 * onSaveInstanceState keeps. The listener is not saved, so a recreated dialog needs setListener
 * again, or confirming only closes it.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.widget.pickerView.PickerView;

public class ChangeTrueWordDialog extends DialogFragment {

	/** 回调监听 */
	private ChangeTrueWordListener listener;

	/**
	 * Each instance keeps its own values, title and index; onSaveInstanceState keeps them for a
	 * dialog that the system recreates.
	 */
	private String[] values;

	/** 标题 */
	private String title;

	/** 当前选中的索引 */
	private int selectedIndex;

	/** 选择器 */
	private PickerView picker;

	public ChangeTrueWordDialog() {
	}

	/**
	 * 创建选择对话框 newInstance <BR>
	 * @param values 可选的值
	 * @param title 标题
	 * @param selectedIndex 初始选中的索引
	 * @return
	 */
	public static ChangeTrueWordDialog newInstance(String[] values, String title, int selectedIndex) {
		// Values go into plain fields rather than fragment arguments, so onSaveInstanceState and
		// onCreate must copy them by hand for them to survive recreation.
		ChangeTrueWordDialog newFragment = new ChangeTrueWordDialog();
		newFragment.values = values;
		newFragment.title = title;
		newFragment.selectedIndex = selectedIndex;
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int style = DialogFragment.STYLE_NO_FRAME;
		int theme = R.style.AgePickerTheme;
		setStyle(style, theme);
		// A recreated dialog comes from the no-arg constructor with empty fields, which are read
		// back here under the same keys onSaveInstanceState writes.
		if (savedInstanceState != null) {
			values = savedInstanceState.getStringArray("values");
			title = savedInstanceState.getString("title");
			selectedIndex = savedInstanceState.getInt("selectedIndex");
		}
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		Window window = getDialog().getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.true_word_pick_dialog_layout, container, false);
		TextView tv = (TextView) v.findViewById(R.id.dialog_title);
		tv.setText(title);

		picker = (PickerView) v.findViewById(R.id.number_picker_1);

		// With null values the picker keeps its layout defaults and none of the buttons gets a
		// listener.
		if (values != null) {
			picker = (PickerView) v.findViewById(R.id.number_picker_1);
			// Positions run from 0 to length-1, so each position is an index into values; three
			// values give positions 0, 1 and 2.
			picker.setMaxValue(values.length - 1);
			picker.setMinValue(0);
			picker.setDisplayedValues(values);
			picker.setFocusable(true);
			picker.setFocusableInTouchMode(true);
			picker.setEditTextInput(false);

			ImageView upButton = (ImageView) v.findViewById(R.id.num_up_1);
			ImageView downButton = (ImageView) v.findViewById(R.id.num_down_1);
			Button btnSure =  (Button) v.findViewById(R.id.btn_ok);
			btnSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						// Reads the last index written by the change listener, or the starting
						// index if the picker never moved.
						listener.onComplete(values[selectedIndex],selectedIndex);
					}
					dismiss();
				}
			});

			upButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					picker.changeValueByOne(false);
				}
			});
			downButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					picker.changeValueByOne(true);
				}
			});

			 picker.setOnValueChangedListener(new PickerView.OnValueChangeListener()
	                {
	                    @Override
	                    public void onValueChange(PickerView picker, int oldVal, int newVal)
	                    {
	                    	// Stored in the field so the confirm button reads the latest
	                    	// choice.
	                    	selectedIndex = newVal;
	                    	
	                    }
	                });

			// Called after the change listener is attached, so any change this call reports also
			// lands in selectedIndex.
			picker.setValue(selectedIndex);
		}

		return v;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArray("values", values);
		outState.putString("title", title);
		outState.putInt("selectedIndex", selectedIndex);
	}

	@Override
	public void dismiss() {
		try {
			// Allowing state loss lets the dialog close after the host has saved its state, where
			// a normal commit throws IllegalStateException; plain dismiss runs only if this call
			// throws.
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			if (!isAdded()) {
				super.show(manager, tag);
			}
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
			if (!isAdded()) {
				// Reached when show runs after the host saved its state; the add is committed with
				// state loss allowed, and the isAdded checks keep one instance from being added
				// twice.
				FragmentTransaction ft = manager.beginTransaction();
				ft.add(this, tag);
				ft.commitAllowingStateLoss();
			}
		}
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		return super.show(transaction, tag);
	}

	/**
	 * 设置回调监听
	 * 
	 * @param listener
	 *            监听器
	 */
	public void setListener(ChangeTrueWordListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 监听接口 <BR>
	 */
	public interface ChangeTrueWordListener {
		/**
		 * @param trueWord
		 *            选中的值
		 * @param trueWordId
		 *            选中的索引
		 */
		public void onComplete(String trueWord, int trueWordId);
	}
}
