/*
 * Stateless singleton; each getSignInfo call rereads the live config, so callers must handle null
 * both when the config is missing and when the section is missing.
 */
package com.app.model;

import com.app.YYApplication;
import com.app.model.response.GetConfigInfoResponse;

/**
 * 话费签到配置，取自应用运行时配置
 */
public class SignCfg {
	private static final SignCfg instance = new SignCfg();

	public static SignCfg getInstance() {
		return instance;
	}

	/** 未取得配置时为 null */
	public SignInfo getSignInfo() {
		GetConfigInfoResponse config = YYApplication.getInstance().getConfigInfo();
		return config == null ? null : config.getSignInfo();
	}
}
