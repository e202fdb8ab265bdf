package com.app.model;

import com.app.YYApplication;

/**
 * 超级招呼的配置，取自应用运行时配置
 */
public class OnlineGirlCfg {
	private static final OnlineGirlCfg instance = new OnlineGirlCfg();

	public static OnlineGirlCfg getInstance() {
		return instance;
	}

	public OnlineGirlInfo getOnlineGirlInfo() {
		return YYApplication.getInstance().getConfigInfo().getOnlineGirlInfo();
	}
}
