/*
 * A GridView that, once told it has no scrollbar, ignores the parent's height limit and grows to
 * fit every row; otherwise it measures normally.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 发布动态的九宫格：不带滚动条时按全部行的高度显示
 */
public class ReleaseThemeImageGridView extends GridView {
	/**
	 * Starts true, which means normal measuring, and a change takes effect at the next measure
	 * pass.
	 */
	private boolean haveScrollbar = true;

	public ReleaseThemeImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHaveScrollbar(boolean haveScrollbar) {
		this.haveScrollbar = haveScrollbar;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!haveScrollbar) {
			// The same unbounded AT_MOST spec the full-height list uses, so every row counts
			// toward the grid's height.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
