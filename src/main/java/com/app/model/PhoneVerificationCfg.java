package com.app.model;

/**
 * 手机验证配置，isCanCloseDialog 为 1 时验证弹窗不可关闭
 */
public class PhoneVerificationCfg {
	private static final PhoneVerificationCfg instance = new PhoneVerificationCfg();

	private int isCanCloseDialog;

	public static PhoneVerificationCfg getInstance() {
		return instance;
	}

	public int getIsCanCloseDialog() {
		return isCanCloseDialog;
	}
}
