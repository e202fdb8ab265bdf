/*
 * getInstance returns the config's own object when there is one, and otherwise a shared empty
 * instance, so callers never get null; in the fallback the content string is null and must be
 * checked before it is split on commas.
 */
package com.app.model;

import com.app.YYApplication;
import com.app.model.response.GetConfigInfoResponse;

/**
 * 手机验证配置，取自应用运行时配置（未取到时各项为 0）：isCanCloseDialog 为 1 时验证弹窗不可关闭；
 * isVerificationMobileBoot 为 1 时引导未验证的男士去验证，verificationMobileBootContent 为引导的三行文字，以逗号分开
 */
public class PhoneVerificationCfg {
	/**
	 * Never given values, because the fields are private and have no setters; it serves only as
	 * the default when the config is missing.
	 */
	private static final PhoneVerificationCfg instance = new PhoneVerificationCfg();

	private int isCanCloseDialog;
	private int isVerificationMobileBoot;
	private String verificationMobileBootContent;

	public static PhoneVerificationCfg getInstance() {
		GetConfigInfoResponse config = YYApplication.getInstance().getConfigInfo();
		return config != null && config.getPhoneVerificationCfg() != null ? config.getPhoneVerificationCfg() : instance;
	}

	public int getIsCanCloseDialog() {
		return isCanCloseDialog;
	}

	public int getIsVerificationMobileBoot() {
		return isVerificationMobileBoot;
	}

	public String getVerificationMobileBootContent() {
		return verificationMobileBootContent;
	}
}
