/*
 * Reports true only when the config's label flag equals exactly 1; any other value means off.
 */
package com.app.util;

import com.app.drawables.ConfigHelper;

/**
 * 功能开关：标签功能是否开放，由运行时配置决定
 */
public class FeatureSwitch {

	public static boolean isEnabled() {
		return ConfigHelper.getConfig().getIsOpenLabel() == 1;
	}
}
