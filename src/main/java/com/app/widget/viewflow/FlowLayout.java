/*
 * Lays children out left to right and wraps to a new row when the next child would pass the right
 * padding. The same place routine runs twice: as a dry run in onMeasure to get the content height,
 * and in onLayout to position the children.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.yy.util.DensityUtil;

/**
 * 流式布局：子控件从左到右排，放不下时换行，间距 8dp
 */
public class FlowLayout extends ViewGroup {
	private final int gap = DensityUtil.dipToPx(8);

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured with the parent's own specs so that their measured sizes are ready
		// for place.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The width is taken as offered; the height is the wrapped content height, resolved
		// against the height spec.
		setMeasuredDimension(width, resolveSize(place(width, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		place(r - l, true);
	}

	/** 逐个排下子控件（layout 为真时摆放），返回总高度 */
	private int place(int width, boolean layout) {
		int right = width - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Wraps only when the row already holds a child, so a child wider than the row sits
			// alone on its own row. Example: right 300, x 200, w 150 wraps to a new row.
			if (x > getPaddingLeft() && x + w > right) {
				x = getPaddingLeft();
				y += rowHeight + gap;
				rowHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + w, y + h);
			}
			x += w + gap;
			rowHeight = Math.max(rowHeight, h);
		}
		// The bottom of the last row plus bottom padding, with no trailing gap.
		return y + rowHeight + getPaddingBottom();
	}
}
