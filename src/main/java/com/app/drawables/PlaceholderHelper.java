/*
 * Inserts an empty full-width view as the container's first child, with a height of 10dp per type
 * step.
 */
package com.app.drawables;

import android.view.View;
import android.view.ViewGroup;

import com.yy.util.DensityUtil;

/**
 * 占位：在容器顶部留出空白，type 为高度档（每档 10dp）
 */
public class PlaceholderHelper {

	public void attach(ViewGroup container, int type) {
		View placeholder = new View(container.getContext());
		placeholder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil.dipToPx(10 * type)));
		container.addView(placeholder, 0);
	}
}
