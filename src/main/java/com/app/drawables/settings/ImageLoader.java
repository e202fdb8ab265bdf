/*
 * Stores app settings as key-value pairs in the private "settings" preferences file and reports
 * the screen size. Numeric and boolean flags such as last_id, show_lbs and flag are written as
 * strings, so reads must compare strings. For example, isShowLbs checks for "1".
 */
package com.app.drawables.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.BaseApplication;

/**
 * 键值设置存储（SharedPreferences）和屏幕尺寸，不是图片加载器
 */
public class ImageLoader {
	private static ImageLoader instance;

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	private SharedPreferences preferences() {
		// The preferences are looked up on each call, so no SharedPreferences reference is held in
		// a field.
		return BaseApplication.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return preferences().getString(key, defValue);
	}

	public void putString(String key, String value) {
		// apply() updates memory at once and writes to disk in the background. A read right after
		// the put sees the new value.
		preferences().edit().putString(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return preferences().getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		preferences().edit().putInt(key, value).apply();
	}

	/** 屏幕宽度（像素） */
	public int getScreenWidth() {
		// These are the current display metrics, so width and height swap when the orientation
		// changes.
		return BaseApplication.getContext().getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度（像素） */
	public int getScreenHeight() {
		return BaseApplication.getContext().getResources().getDisplayMetrics().heightPixels;
	}

	/** 刚上传的头像地址，头像审核中时代替占位图显示 */
	public void setUserIconUrl(String url) {
		putString("image_url", url);
	}

	public String getCheckHeadUrl() {
		// This reads the key written by setUserIconUrl, and returns null if nothing has been
		// stored.
		return getString("image_url", null);
	}

	public void setLastId(int lastId) {
		// Stored as the decimal string. For example, 42 becomes "42".
		putString("last_id", String.valueOf(lastId));
	}

	public void setShowLbs(int showLbs) {
		putString("show_lbs", String.valueOf(showLbs));
	}

	/** 注册时打开了附近的人（isShowLBS 为 1） */
	public boolean isShowLbs() {
		// Only the exact string "1" counts. A missing key or any other stored value gives false.
		return "1".equals(getString("show_lbs", null));
	}

	/** 是否拦截数据 */
	public void setFlag(boolean flag) {
		// Stored as "true" or "false" under the key "flag".
		putString("flag", String.valueOf(flag));
	}

	/** 图片质量档（设置项 "quality"），拼在站内页面的地址里 */
	public int getQuality() {
		// Returns 0 when the key has never been set.
		return getInt("quality", 0);
	}
}
