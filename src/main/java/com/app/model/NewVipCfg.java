/*
 * Stateless singleton that asks the application for the member settings and the current user on
 * every call, so results follow the latest config and login.
 */
package com.app.model;

import com.app.YYApplication;

/**
 * 新版会员：运行时配置里的会员配置，当前用户是否会员
 */
public class NewVipCfg {
	private static final NewVipCfg instance = new NewVipCfg();

	public static NewVipCfg getInstance() {
		return instance;
	}

	public NewVipInfo getNewVipInfo() {
		return YYApplication.getInstance().getConfigInfo().getNewVipInfo();
	}

	/** 当前用户是会员 */
	public boolean isVip() {
		User user = YYApplication.getInstance().getCurrentUser();
		// With no logged-in user the answer is false, not an error.
		return user != null && user.getIsVipUser() == 1;
	}
}
