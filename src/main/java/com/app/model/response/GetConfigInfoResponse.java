package com.app.model.response;

import com.app.model.OtherCfg;

/**
 * 应用运行时配置
 */
public class GetConfigInfoResponse {
	private OtherCfg otherCfg;

	public OtherCfg getOtherCfg() {
		return otherCfg;
	}
}
