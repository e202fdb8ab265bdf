/*
 * Stateless singleton; each call rereads the live config and caches nothing, so it never returns
 * an outdated NiceGirlInfo.
 */
package com.app.model;

import com.app.YYApplication;

/**
 * 小可爱弹窗的配置，取自应用运行时配置
 */
public class NiceGirlCfg {
	private static final NiceGirlCfg instance = new NiceGirlCfg();

	public static NiceGirlCfg getInstance() {
		return instance;
	}

	public NiceGirlInfo getNiceGirlInfo() {
		return YYApplication.getInstance().getConfigInfo().getNiceGirlInfo();
	}
}
