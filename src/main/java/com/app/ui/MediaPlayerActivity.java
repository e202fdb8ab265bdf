/*
 * Base for voice and video screens that, while isTrace returns true, reports a page start to
 * Analytics on each resume and the matching page end on each pause.
 */
package com.app.ui;

import com.analytics.agent.Analytics;

/**
 * 可播放语音、视频的界面的基类；isTrace 为真时统计页面的停留
 */
public class MediaPlayerActivity extends YYBaseActivity {

	protected boolean isTrace() {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isTrace()) {
			Analytics.onPageStart(this, null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isTrace()) {
			Analytics.onPageEnd(this);
		}
	}
}
