/*
 * Builds the settings list from a byte array of setting ids. Ids 19 to 21 become divider rows;
 * every other id becomes a text row labelled with the id-th entry of the setting_items string
 * array. Row 0 gets a different label when the current user's gender is not 0, and the
 * check-update row (id 4) shows a marker when the application reports a new version. Rows are
 * inflated fresh for each call, without reuse.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.User;

/**
 * 设置列表：每项是一个设置 id，19～21 是分割线；检查升级一项在有新版本时标出
 */
public class SettingAdapter extends BaseAdapter {
	private static final int DIVIDER_FIRST = 19;
	private static final int DIVIDER_LAST = 21;
	private static final int CHECK_UPDATE = 4;

	private final Context context;
	private final byte[] items;

	public SettingAdapter(Context context, byte[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	/** 设置 id 的十进制字符串 */
	@Override
	public Object getItem(int position) {
		return String.valueOf(items[position]);
	}

	@Override
	public long getItemId(int position) {
		return items[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int id = items[position];
		if (id >= DIVIDER_FIRST && id <= DIVIDER_LAST) {
			return View.inflate(context, R.layout.setting_list_item_divider, null);
		}
		View view = View.inflate(context, R.layout.setting_list_item, null);
		// The id indexes the string array directly, so every id that is not a divider must be
		// smaller than the array's length.
		String name = context.getResources().getStringArray(R.array.setting_items)[id];
		User user = YYApplication.getInstance().getCurrentUser();
		if (id == 0 && user != null && user.getGender() != 0) {
			name = context.getString(R.string.setting_user_info_woman);
		}
		((TextView) view.findViewById(R.id.setting_item_text)).setText(name);
		if (id == CHECK_UPDATE && YYApplication.getInstance().isHasNewVersion()) {
			view.findViewById(R.id.setting_item_new).setVisibility(View.VISIBLE);
		}
		return view;
	}
}
