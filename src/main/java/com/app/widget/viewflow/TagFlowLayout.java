/*
 * Rebuilds its tags from a TagAdapter, laid out by FlowLayout. Each tap toggles a tag's selected
 * state and updates a set of positions, which is then passed to the listener.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.view.View;

import com.app.ui.adapter.TagAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * 可多选的流式标签：点一下选中，再点取消，每次把选中的位置交给 OnSelectListener
 */
public class TagFlowLayout extends FlowLayout {
	private final Set<Integer> selected = new HashSet<Integer>();
	private OnSelectListener onSelectListener;

	public interface OnSelectListener {
		void onSelected(Set<Integer> selectPosSet);
	}

	public TagFlowLayout(Context context) {
		super(context);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	/** 按适配器重建各标签，已选的清空 */
	public void setAdapter(TagAdapter adapter) {
		removeAllViews();
		// Positions from an earlier adapter would not match the new tags, so the selection is
		// cleared.
		selected.clear();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View tag = adapter.getView(this, i, adapter.getItem(i));
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The view's selected flag and the position set are kept in step on every tap.
					v.setSelected(!v.isSelected());
					if (v.isSelected()) {
						selected.add(position);
					} else {
						selected.remove(position);
					}
					if (onSelectListener != null) {
						// The listener gets the same live set each time; later taps change it.
						onSelectListener.onSelected(selected);
					}
				}
			});
			addView(tag);
		}
	}
}
