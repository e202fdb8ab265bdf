package com.app;

import com.app.drawables.settings.ImageLoader;
import com.app.model.User;
import com.yy.BaseApplication;

/**
 * 应用入口，保存当前用户
 */
public class YYApplication extends BaseApplication {
	private static YYApplication instance;

	private User currentUser;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static YYApplication getInstance() {
		return instance;
	}

	public User getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(User user) {
		this.currentUser = user;
	}

	/** 服务器地址：设置项 "server_url"，未设置时取 R.string.server_url */
	public String getServerUrl() {
		return ImageLoader.getInstance().getString("server_url", getString(R.string.server_url));
	}
}
