/*
 * Singleton that reads the online-girl info from the live config; the on/off switch itself lives
 * in OtherCfg and is read through a static method.
 */
package com.app.model;

import com.app.YYApplication;

/**
 * 在线女生的配置：开关和超级招呼的信息，取自应用运行时配置
 */
public class OnlineGirlCfg {
	private static final OnlineGirlCfg instance = new OnlineGirlCfg();

	public static OnlineGirlCfg getInstance() {
		return instance;
	}

	public OnlineGirlInfo getOnlineGirlInfo() {
		return YYApplication.getInstance().getConfigInfo().getOnlineGirlInfo();
	}

	/** 运行时配置中打开了在线女生 */
	public static boolean isOnLineGirlFlag() {
		// OtherCfg.current falls back to an empty OtherCfg whose flag is 0, so a missing section
		// reads as off.
		return OtherCfg.current().getOnLineGirlFlag() == 1;
	}
}
