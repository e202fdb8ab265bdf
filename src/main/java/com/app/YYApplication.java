/*
 * Application subclass that holds process-wide state. It publishes itself through a static
 * instance set in onCreate and restores the current user from JSON kept in the key-value store
 * behind ImageLoader.getInstance(). Server responses such as the config, the version check and the
 * tag list are held only in memory and are lost with the process. Several getters (server URL,
 * key, ticket, talentResource) read that store on every call instead of a field, so their values
 * survive restarts. The config getters depend on configInfo, which starts as an empty response
 * rather than null.
 */
package com.app;

import android.content.SharedPreferences;
import android.os.Build;

import com.app.drawables.settings.ImageLoader;
import com.app.model.OtherCfg;
import com.app.model.User;
import com.app.model.response.CheckVersionResponse;
import com.app.model.UserBase;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetQaTemplateResponse;
import com.app.model.response.GetRegisterQAResponse;
import com.app.model.response.GetTagListResponse;
import com.google.gson.Gson;
import com.yy.BaseApplication;
import com.yy.util.image.YYImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 应用入口，保存当前用户
 */
public class YYApplication extends BaseApplication {
	/**
	 * Null until onCreate runs. DbManager and MessageFilter compare their cached helper's
	 * application against this value to decide whether to rebuild the helper.
	 */
	private static YYApplication instance;

	/**
	 * Restored from saved JSON in onCreate and written back by setCurrentUser. Stays null when
	 * nothing was saved.
	 */
	private User currentUser;
	private YYImageLoader imageLoader;
	// 服务器的配置到达前是空配置
	private GetConfigInfoResponse configInfo = new GetConfigInfoResponse();
	private CheckVersionResponse checkVersionResponse;
	private GetRegisterQAResponse registerQAResponse;
	/**
	 * Holds a copy of the list passed to setListUser, widened to UserBase. It is null when null
	 * was passed.
	 */
	private ArrayList<UserBase> listUser;
	private String webViewUrl;
	private GetTagListResponse tagListResponse;
	private boolean loggedIn;
	private boolean hasUpdate;
	private boolean enteredHome;
	private int showSayHelloButlerDialog;
	private int uploadPhotoUserInfoFlag;
	private int unreadCount;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first in onCreate, so getInstance() already returns this object while the rest
		// of onCreate runs.
		instance = this;
		// 设备标识只在首次启动时生成
		SharedPreferences dna = getSharedPreferences(getPackageName() + "_dna", MODE_PRIVATE);
		if (!dna.contains("device_id")) {
			dna.edit().putString("device_id", UUID.randomUUID().toString()).apply();
		}
		// 恢复上次登录的用户
		String user = ImageLoader.getInstance().getString("current_user", null);
		// Only a non-null stored string is parsed, so an empty store leaves currentUser null.
		if (user != null) {
			currentUser = new Gson().fromJson(user, User.class);
		}
	}

	public static YYApplication getInstance() {
		return instance;
	}

	public User getCurrentUser() {
		return currentUser;
	}

	/** 当前用户，存下以便下次启动时恢复 */
	public void setCurrentUser(User user) {
		this.currentUser = user;
		// Passing null stores null rather than JSON. onCreate parses only a non-null stored value.
		ImageLoader.getInstance().putString("current_user", user == null ? null : new Gson().toJson(user));
	}

	/** 图片加载器 */
	public YYImageLoader getImageLoader() {
		// Built on first use and then reused, so clearImageCache acts on the same loader that the
		// other callers get.
		if (imageLoader == null) {
			imageLoader = new YYImageLoader(this);
		}
		return imageLoader;
	}

	/** 清空图片的内存缓存 */
	public void clearImageCache() {
		getImageLoader().clearCache();
	}

	/** 服务器地址：设置项 "server_url"，未设置时取 R.string.server_url */
	public String getServerUrl() {
		// The stored value takes priority over the bundled resource default on every call. Nothing
		// is cached here.
		return ImageLoader.getInstance().getString("server_url", getString(R.string.server_url));
	}

	/** 登录用户的账号 */
	public String getAccount() {
		return getCurrentUser().getAccount();
	}

	/** 设置中的 "key" */
	public String getKey() {
		return ImageLoader.getInstance().getString("key", null);
	}

	/** 设置中的 "ticket" */
	public String getTicket() {
		return ImageLoader.getInstance().getString("ticket", null);
	}

	/** 设置中的 "talentResource"，未存时为 "0" */
	public String getTalentResource() {
		return ImageLoader.getInstance().getString("talentResource", "0");
	}

	public GetConfigInfoResponse getConfigInfo() {
		return configInfo;
	}

	public void setConfigInfo(GetConfigInfoResponse configInfo) {
		this.configInfo = configInfo;
	}

	/** 免打扰问答的模板，随配置下发 */
	public GetQaTemplateResponse getQaTemplateResponse() {
		// These three read whatever configInfo holds now. Before setConfigInfo is called they see
		// the empty response built at field initialization.
		return configInfo.getQaTemplate();
	}

	/** 在线客服网页 */
	public String getCustomerServiceUrl() {
		return configInfo.getCustomerServiceUrl();
	}

	/** 配置开放会员中心时显示其入口 */
	public boolean isShowMemberCenter() {
		// Only a value of exactly 1 shows the entry. 0 or any other number hides it.
		return configInfo.getIsShowMemberCenter() == 1;
	}

	public void setHasUpdate(boolean hasUpdate) {
		this.hasUpdate = hasUpdate;
	}

	public boolean isHasNewVersion() {
		return hasUpdate;
	}

	/** 有新版本时的检测结果 */
	public CheckVersionResponse getCheckVersionResponse() {
		return checkVersionResponse;
	}

	public void setCheckVersionResponse(CheckVersionResponse checkVersionResponse) {
		this.checkVersionResponse = checkVersionResponse;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	/** 注册时推荐的用户 */
	public void setListUser(List<User> listUser) {
		// The new ArrayList copies the elements, so later changes to the caller's list don't show
		// here. A null argument clears the field.
		this.listUser = listUser == null ? null : new ArrayList<UserBase>(listUser);
	}

	/** 注册时推荐的用户，没有时为 null */
	public ArrayList<UserBase> getUserBaseList() {
		return listUser;
	}

	/** 待打开的网页，打开后清空 */
	public String getWebViewUrl() {
		return webViewUrl;
	}

	public void setWebViewUrl(String webViewUrl) {
		this.webViewUrl = webViewUrl;
	}

	/** 红娘服务状态，取自运行时配置，1 为可开通 */
	public int getRedNStatus() {
		// Reads OtherCfg.current() on each call instead of configInfo.
		return OtherCfg.current().getRedNStatus();
	}

	public void setRegisterQAResponse(GetRegisterQAResponse registerQAResponse) {
		this.registerQAResponse = registerQAResponse;
	}

	public void setShowSayHelloButlerDialog(int showSayHelloButlerDialog) {
		this.showSayHelloButlerDialog = showSayHelloButlerDialog;
	}

	public void setUploadPhotoUserInfoFlag(int uploadPhotoUserInfoFlag) {
		this.uploadPhotoUserInfoFlag = uploadPhotoUserInfoFlag;
	}

	/** 最近联系人的未读数，-1 表示未知 */
	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	/** 发布动态可选的标签，取过一次后复用 */
	public GetTagListResponse getTagListResponse() {
		return tagListResponse;
	}

	public void setTagListResponse(GetTagListResponse tagListResponse) {
		this.tagListResponse = tagListResponse;
	}

	/** 进入首页前调用 */
	public void onEnterHome() {
		enteredHome = true;
	}

	/** 客户端信息：系统版本和机型 */
	public String getClientInfo() {
		// For example, release "13" and model "ABC-1" give "android 13 ABC-1".
		return "android " + Build.VERSION.RELEASE + " " + Build.MODEL;
	}

}
