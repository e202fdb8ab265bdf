package com.app.model.response;

import com.app.model.AboutCfg;
import com.app.model.MatchmakerCfg;

/**
 * 应用运行时配置
 */
public class GetConfigInfoResponse {
	private AboutCfg aboutCfg;
	private MatchmakerCfg matchmakerCfg;
	private String customerServiceUrl;
	private int isPayVersion;

	public AboutCfg getAboutCfg() {
		return aboutCfg;
	}

	public MatchmakerCfg getMatchmakerCfg() {
		return matchmakerCfg;
	}

	public void setMatchmakerCfg(MatchmakerCfg matchmakerCfg) {
		this.matchmakerCfg = matchmakerCfg;
	}

	public String getCustomerServiceUrl() {
		return customerServiceUrl;
	}

	/** 1：付费版 */
	public int getIsPayVersion() {
		return isPayVersion;
	}
}
