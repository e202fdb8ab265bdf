/*
 * Edits one profile field picked by the type argument. The nickname gets a text box; every other
 * type gets a single list column from the ContextHelper dictionaries or a number range. onConfirm
 * returns a trimmed string for the nickname, the chosen name for height and weight, and the chosen
 * IdNamePair for everything else. Types starting with change_matcher_ get a no-limit row first.
 */
package com.app.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.app.R;
import com.app.dictionary.ContextHelper;
import com.app.model.IdNamePair;

import java.util.List;

/**
 * 修改一项资料：昵称用输入框，身高、体重从数字中选（交回字符串），其余从字典列表中选（交回 IdNamePair，择偶条件另有"不限"）
 */
public class ChangeInfomationDialog extends PickerDialog<ChangeInfomationDialog.OnCompleteListener> {
	private String type;
	private EditText nickEdit;
	private ListView column;

	public interface OnCompleteListener {
		void onComplete(String type, Object value);
	}

	public static ChangeInfomationDialog newInstance(String type) {
		return newInstance(type, null, null);
	}

	/** current 为本页已选的项，没有时按 currentValue（编号或数值）选中 */
	public static ChangeInfomationDialog newInstance(String type, IdNamePair current, String currentValue) {
		// Only one value is stored: the pair's id takes precedence over currentValue, and it must
		// equal an item id to be preselected.
		return withArguments(new ChangeInfomationDialog(), "type", type, "value", current != null ? current.getId() : currentValue);
	}

	@Override
	protected void initColumns(View view) {
		type = getArguments().getString("type");
		ContextHelper pool = ContextHelper.getInstance(getActivity());
		List<IdNamePair> items;
		// type must not be null, because a switch on a null String throws; any unlisted type falls
		// to the default child-status list.
		switch (type) {
		case "change_nick_flag":
			titleView.setText(R.string.str_info_nick);
			nickEdit = (EditText) view.findViewById(R.id.dialog_edit);
			nickEdit.setVisibility(View.VISIBLE);
			// Returns before any column is added, so column stays null; that is why onConfirm
			// checks nickEdit first.
			return;
		case "change_height_flag":
			titleView.setText(R.string.str_info_height);
			items = pool.getHeightList();
			break;
		case "change_weight_flag":
			titleView.setText(R.string.str_info_weight);
			// The inclusive range 60 to 250 gives 191 rows whose id and name are the number, so a
			// currentValue of "65" preselects 65.
			items = range(60, 250);
			break;
		case "change_blood_flag":
			titleView.setText(R.string.str_info_blood);
			items = pool.getBloodTypeList();
			break;
		case "change_xl_flag":
		case "change_matcher_xl_flag":
			titleView.setText(R.string.str_info_education);
			items = pool.getDiplomaList();
			break;
		case "change_work_flag":
			titleView.setText(R.string.str_info_work);
			items = pool.getJobList();
			break;
		case "change_income_flag":
		case "change_matcher_income_flag":
			titleView.setText(R.string.str_info_income);
			items = pool.getIncomeList();
			break;
		case "change_marr_flag":
			titleView.setText(R.string.str_info_marriage);
			items = pool.getMaritalStatusList();
			break;
		case "change_charm_flag":
			titleView.setText(R.string.str_info_charm);
			items = pool.getCharmList();
			break;
		case "change_housing_situation_flag":
			titleView.setText(R.string.str_info_housing);
			items = pool.getHouseStatusList();
			break;
		case "change_other_love_flag":
			titleView.setText(R.string.str_info_other_love);
			items = pool.getYiDiLianList();
			break;
		case "change_love_opposite_flag":
			titleView.setText(R.string.str_info_opposite);
			items = pool.getILikeTypeList();
			break;
		case "change_sex_flag":
			titleView.setText(R.string.str_info_sex);
			items = pool.getPremaritalSexList();
			break;
		case "change_liverel_flag":
			titleView.setText(R.string.str_info_parents);
			items = pool.getParentsLiveWithList();
			break;
		default:
			titleView.setText(R.string.str_info_child);
			items = pool.getChildStatusList();
			break;
		}
		// Of the listed cases, only change_matcher_xl_flag and change_matcher_income_flag carry
		// this prefix and get the no-limit row.
		column = addColumn(type.startsWith("change_matcher_") ? noLimitFirst(items) : items, getArguments().getString("value"), null);
	}

	@Override
	protected void onConfirm() {
		if (nickEdit != null) {
			listener.onComplete(type, nickEdit.getText().toString().trim());
		} else if ("change_height_flag".equals(type) || "change_weight_flag".equals(type)) {
			// Height and weight return the row's name string rather than the pair.
			listener.onComplete(type, getSelected(column).getName());
		} else {
			// The pair is null when the dictionary list was empty.
			listener.onComplete(type, getSelected(column));
		}
	}
}
