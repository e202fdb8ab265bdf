/*
 * A three-column birthday picker on PickerDialog. It opens on the passed "year-month-day" string,
 * or on a fixed default when that is empty, and hands back the three chosen names.
 */
package com.app.widget.dialog;

import android.view.View;
import android.widget.ListView;

import com.app.R;
import com.yy.util.strings.StringUtil;

import java.util.Calendar;

/**
 * 选生日：年、月、日三列，按 "年-月-日" 选中给定的生日
 */
public class BirthdayDialog extends PickerDialog<BirthdayDialog.OnCompleteListener> {
	private ListView yearColumn;
	private ListView monthColumn;
	private ListView dayColumn;

	public interface OnCompleteListener {
		void onComplete(String year, String month, String day);
	}

	public static BirthdayDialog newInstance(String birthday) {
		return withArguments(new BirthdayDialog(), "birthday", birthday);
	}

	@Override
	protected void initColumns(View view) {
		String birthday = getArguments().getString("birthday");
		// Expects three parts separated by "-". Month and day are parsed to drop leading zeros, so
		// "05" matches the range id "5", while the year must match exactly as written.
		String[] ymd = (StringUtil.isEmpty(birthday) ? "1990-1-1" : birthday).split("-");
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		titleView.setText(R.string.str_info_birthday);
		// Years run inclusively from 80 to 18 years before the current one; a stored year outside
		// that span falls back to the first, oldest row.
		yearColumn = addColumn(range(thisYear - 80, thisYear - 18), ymd[0], null);
		monthColumn = addColumn(range(1, 12), String.valueOf(Integer.parseInt(ymd[1])), null);
		// Days are always 1 to 31, whatever month is chosen.
		dayColumn = addColumn(range(1, 31), String.valueOf(Integer.parseInt(ymd[2])), null);
	}

	@Override
	protected void onConfirm() {
		listener.onComplete(getSelected(yearColumn).getName(), getSelected(monthColumn).getName(), getSelected(dayColumn).getName());
	}
}
