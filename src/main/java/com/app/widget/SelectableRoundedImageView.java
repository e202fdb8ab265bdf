/*
 * An ImageView subclass with the code and XML constructors, adding no drawing or behavior of its
 * own.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 卡片上的头像图
 */
public class SelectableRoundedImageView extends ImageView {

	public SelectableRoundedImageView(Context context) {
		super(context);
	}

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
