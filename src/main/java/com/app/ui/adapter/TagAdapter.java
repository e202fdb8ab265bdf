/*
 * Base class for FlowLayout tag adapters. It holds the data list, treats a null list as empty, and
 * leaves building each tag view to subclasses, which receive the item as t.
 */
package com.app.ui.adapter;

import android.view.View;

import com.app.widget.viewflow.FlowLayout;

import java.util.List;

/**
 * 流式标签的适配器：数据和每项的视图
 */
public abstract class TagAdapter {
	private final List<?> datas;

	public TagAdapter(List<?> datas) {
		this.datas = datas;
	}

	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	public abstract View getView(FlowLayout parent, int position, Object t);
}
