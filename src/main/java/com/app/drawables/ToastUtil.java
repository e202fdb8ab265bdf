package com.app.drawables;

import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.yy.BaseApplication;
import com.yy.util.strings.StringUtil;

import java.util.Map;

/**
 * 通用工具：提示、校验、上报
 */
public class ToastUtil {

	public static void showToast(String text) {
		if (!StringUtil.isEmpty(text)) {
			Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showToast(int resId) {
		showToast(BaseApplication.getContext().getString(resId));
	}

	/** 有效的网络图片地址（"empty" 是占位） */
	public static boolean isValidImageUrl(String url) {
		return !StringUtil.isEmpty(url) && !"empty".equals(url) && url.startsWith("http");
	}

	/** 上报用户资料的变更，type 为变更种类 */
	public static void updateUserInfo(int type, Map<String, String> values) {
		Analytics.onEvent(BaseApplication.getContext(), "updateUserInfo" + type + values);
	}
}
