/*
 * A range picker with two columns built from one list: no-limit plus 18 to 70 for age, or no-limit
 * plus 140 to 220 for any other type.
 */
package com.app.widget.dialog;

import android.view.View;
import android.widget.ListView;

import com.app.R;
import com.app.model.IdNamePair;

import java.util.List;

/**
 * 择偶的年龄（change_age_range）或身高（change_height_range）范围：选下限和上限（可为"不限"，存为 0），交回两个字符串
 */
public class MatcherDialog extends PickerDialog<MatcherDialog.OnCompleteListener> {
	private ListView fromColumn;
	private ListView toColumn;

	public interface OnCompleteListener {
		void onComplete(String type, Object from, Object to);
	}

	public static MatcherDialog newInstance(String type, String min, String max) {
		return withArguments(new MatcherDialog(), "type", type, "min", min, "max", max);
	}

	@Override
	protected void initColumns(View view) {
		boolean age = "change_age_range".equals(getArguments().getString("type"));
		titleView.setText(age ? R.string.str_matcher_age : R.string.str_matcher_height);
		// Age gives 54 rows and height gives 82. min and max are matched against ids, so "0"
		// selects the no-limit row, and so does an unmatched value, since that row comes first.
		List<IdNamePair> items = noLimitFirst(age ? range(18, 70) : range(140, 220));
		fromColumn = addColumn(items, getArguments().getString("min"), null);
		toColumn = addColumn(items, getArguments().getString("max"), null);
	}

	@Override
	protected void onConfirm() {
		// Names are returned, so the no-limit row comes back as its display text, not its id.
		listener.onComplete(getArguments().getString("type"), getSelected(fromColumn).getName(), getSelected(toColumn).getName());
	}
}
