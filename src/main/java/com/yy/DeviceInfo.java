/*
 * A single shared instance that reads the screen width from the application context's display
 * metrics.
 */
package com.yy;

/**
 * 设备信息：屏幕尺寸
 */
public class DeviceInfo {
	private static final DeviceInfo instance = new DeviceInfo();

	public static DeviceInfo getInstance() {
		return instance;
	}

	/** 屏幕宽度，单位像素 */
	public int getScreenWidth() {
		return BaseApplication.getContext().getResources().getDisplayMetrics().widthPixels;
	}
}
