/*
 * Builds shape drawables in code. Each call returns a new GradientDrawable, which is a rectangle
 * by default, so changing one drawable does not affect the others.
 */
package com.app.drawables;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 代码里画的形状
 */
public class ShapeDrawables {

	/** 圆角矩形：填充色、1 像素描边色和圆角半径（像素） */
	public static Drawable createRoundRect(int fillColor, int strokeColor, int radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(fillColor);
		drawable.setStroke(1, strokeColor);
		drawable.setCornerRadius(radius);
		return drawable;
	}
}
