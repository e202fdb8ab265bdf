/*
 * A ScrollView with the XML constructor and a nested listener interface whose callback takes the
 * view plus its new and old scroll x and y.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动的 ScrollView
 */
public class ScrollViewExtend extends ScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(ScrollViewExtend scrollView, int x, int y, int oldX, int oldY);
	}

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
