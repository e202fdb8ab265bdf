/*
 * Walks a view tree depth-first and sets every TextView, including its subclasses such as buttons
 * and edit fields, to the app's dark text color.
 */
package com.app.drawables;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;

/**
 * 界面风格：不随界面主题加载的视图（如用应用上下文加载的）也用应用的文字颜色
 */
public class ViewStyleHelper {
	public static final ViewStyleHelper instance = new ViewStyleHelper();

	public void applyTo(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// The color is read from each child's own resources, so it resolves against that
			// view's context.
			if (child instanceof TextView) {
				((TextView) child).setTextColor(child.getResources().getColor(R.color.text_dark));
			} else if (child instanceof ViewGroup) {
				// Only non-TextView groups are descended into. A TextView is never a ViewGroup, so
				// every branch ends.
				applyTo((ViewGroup) child);
			}
		}
	}
}
