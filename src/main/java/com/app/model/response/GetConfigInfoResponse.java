package com.app.model.response;

import com.app.model.OtherCfg;
import com.app.model.SignInfo;

/**
 * 应用运行时配置
 */
public class GetConfigInfoResponse {
	private int isShowMemberCenter;
	private OtherCfg otherCfg;
	private SignInfo signInfo;

	public int getIsShowMemberCenter() {
		return isShowMemberCenter;
	}

	public OtherCfg getOtherCfg() {
		return otherCfg;
	}

	public SignInfo getSignInfo() {
		return signInfo;
	}
}
