/*
 * Base class for the picker dialogs. A subclass supplies initColumns, which sets the title and
 * adds columns, and onConfirm, which reads the checked rows and calls listener. onCreateView binds
 * titleView and the column container before calling initColumns, so both are ready there. Each
 * column keeps its item list as its tag: setItems stores it, and getSelected reads it back against
 * the checked position.
 */
package com.app.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.model.IdNamePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择对话框的基类：标题、并排的几列单选列表和确定按钮，按确定时交给 L 类型的监听
 */
public abstract class PickerDialog<L> extends DialogFragment {
	protected TextView titleView;
	/**
	 * Set through setListener and held only here; each subclass's onConfirm calls it.
	 */
	protected L listener;
	private LinearLayout columns;

	/** 把成对给出的键和值放进对话框的参数 */
	protected static <D extends PickerDialog<?>> D withArguments(D dialog, String... keysAndValues) {
		Bundle bundle = new Bundle();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			// Keys and values alternate, so the count must be even; a value may be null.
			bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
		}
		dialog.setArguments(bundle);
		return dialog;
	}

	public void setListener(L listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate because the style must be in place before the dialog is built.
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.picker_dialog, container, false);
		titleView = (TextView) v.findViewById(R.id.dialog_title);
		columns = (LinearLayout) v.findViewById(R.id.dialog_columns);
		v.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// onConfirm runs before dismiss, while the columns still hold their checked rows.
				onConfirm();
				dismiss();
			}
		});
		initColumns(v);
		return v;
	}

	/** 建标题和各列 */
	protected abstract void initColumns(View view);

	/** 按确定时把所选交给监听 */
	protected abstract void onConfirm();

	/** 加一列，选中与 selectedId 编号相同的项，没有时选第一项 */
	protected ListView addColumn(List<IdNamePair> items, String selectedId, AdapterView.OnItemClickListener listener) {
		ListView column = new ListView(getActivity());
		column.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		column.setOnItemClickListener(listener);
		// Zero width with weight 1 gives every column an equal share of the row.
		columns.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		setItems(column, items, selectedId);
		return column;
	}

	protected void setItems(ListView column, List<IdNamePair> items, String selectedId) {
		List<String> names = new ArrayList<String>();
		int selected = 0;
		for (int i = 0; i < items.size(); i++) {
			names.add(items.get(i).getName());
			// With no match, selected stays 0, the first row; if several ids match, the last one
			// wins.
			if (items.get(i).getId().equals(selectedId)) {
				selected = i;
			}
		}
		column.setTag(items);
		// The adapter is set before a row is checked, because a new adapter clears any earlier
		// check.
		column.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, names));
		// An empty list gets no check, so getSelected returns null for it.
		if (!items.isEmpty()) {
			column.setItemChecked(selected, true);
			column.setSelection(selected);
		}
	}

	/** 该列选中的项，空列为 null */
	@SuppressWarnings("unchecked")
	protected IdNamePair getSelected(ListView column) {
		List<IdNamePair> items = (List<IdNamePair>) column.getTag();
		int position = column.getCheckedItemPosition();
		// The bounds test against the tagged list covers -1, the position when nothing is checked.
		return position < 0 || position >= items.size() ? null : items.get(position);
	}

	/** 择偶条件的选项：前面加上"不限"（编号 0） */
	protected static List<IdNamePair> noLimitFirst(List<IdNamePair> items) {
		IdNamePair noLimit = new IdNamePair();
		noLimit.setId("0");
		noLimit.setName("不限");
		// Copies the list so the caller's list stays unchanged, then puts the no-limit row at
		// index 0.
		List<IdNamePair> list = new ArrayList<IdNamePair>(items);
		list.add(0, noLimit);
		return list;
	}

	/** 从 from 到 to 的数字，编号和名称都是数字本身 */
	protected static List<IdNamePair> range(int from, int to) {
		List<IdNamePair> items = new ArrayList<IdNamePair>();
		// Both ends are inclusive: range(60, 250) gives 191 rows, and a from greater than to gives
		// an empty list.
		for (int i = from; i <= to; i++) {
			IdNamePair pair = new IdNamePair();
			pair.setId(String.valueOf(i));
			pair.setName(String.valueOf(i));
			items.add(pair);
		}
		return items;
	}
}
