/*
 * Tap callback for a list row: the view that was tapped and the item's adapter position.
 */
package com.app.ui.adapter.viewholder.listener;

import android.view.View;

/**
 * 列表项点击
 */
public interface ItemListener {
	void onItemClick(View v, int position);
}
