/*
 * ImageView subclass that offers only the XML-inflation constructor and adds no behavior.
 */
package com.yy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 列表里复用的图片控件
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
