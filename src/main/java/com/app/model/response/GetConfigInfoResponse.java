package com.app.model.response;

import com.app.model.PayMaleCfg;
import com.app.model.PhoneVerificationCfg;
import com.app.model.SayHelloCfg;

/**
 * 应用运行时配置
 */
public class GetConfigInfoResponse {
	private PayMaleCfg payMaleCfg;
	private SayHelloCfg sayHelloCfg;
	private PhoneVerificationCfg phoneVerificationCfg;

	public PayMaleCfg getPayMaleCfg() {
		return payMaleCfg;
	}

	public SayHelloCfg getSayHelloCfg() {
		return sayHelloCfg;
	}

	public PhoneVerificationCfg getPhoneVerificationCfg() {
		return phoneVerificationCfg;
	}
}
