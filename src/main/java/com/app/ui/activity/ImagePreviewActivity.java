/*
 * Screen that, after the base activity's own setup, sets a plain content view from the
 * str_image_preview string.
 */
package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.ui.YYBaseActivity;

/**
 * 查看大图
 */
public class ImagePreviewActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_image_preview);
	}
}
