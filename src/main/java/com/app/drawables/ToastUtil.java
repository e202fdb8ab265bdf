package com.app.drawables;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.yy.BaseApplication;
import com.yy.util.strings.StringUtil;

import java.util.Map;
import java.util.Random;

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

	/** 弹出软键盘 */
	public static void showKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/** 由字母和数字组成的随机串 */
	public static String randomString(int length) {
		String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random = new Random();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < length; i++) {
			builder.append(chars.charAt(random.nextInt(chars.length())));
		}
		return builder.toString();
	}
}
