/*
 * Video screen, which here only sets up the plain back-bar layout titled with the video string.
 */
package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.ui.YYBaseActivity;

/**
 * 视频（"videoUrl" 为视频地址）
 */
public class VideoActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_video_title);
	}
}
