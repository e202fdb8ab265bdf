/*
 * Static helpers for the whole app. They show toasts, work out age and star sign from a birthday
 * string, drive the soft keyboard, and debounce taps through one shared timestamp. They also read
 * user flags from the current user and server flags from the app config, and send analytics
 * events.
 */
package com.app.drawables;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.app.YYApplication;
import com.app.dictionary.ContextHelper;
import com.app.model.User;
import com.yy.BaseApplication;
import com.yy.util.strings.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 通用工具：提示、校验、上报
 */
public class ToastUtil {
	/**
	 * One timestamp is shared by every caller, so a tap on one screen counts against a tap on
	 * another.
	 */
	private static long lastClickTime;

	public static void showToast(String text) {
		// Null or empty text shows nothing, and the resource overload inherits this.
		if (!StringUtil.isEmpty(text)) {
			Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showToast(int resId) {
		showToast(BaseApplication.getContext().getString(resId));
	}

	public static boolean isNotEmpty(String text) {
		return !StringUtil.isEmpty(text);
	}

	/** 有效的网络图片地址（"empty" 是占位） */
	public static boolean isValidImageUrl(String url) {
		return !StringUtil.isEmpty(url) && !"empty".equals(url) && url.startsWith("http");
	}

	/** 由生日（年-月-日）算出的周岁 */
	public static String getAge(String birthday) {
		// The birthday must have at least three dash-separated numeric parts. Otherwise the split
		// or the parse throws.
		String[] ymd = birthday.split("-");
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - Integer.parseInt(ymd[0]);
		// Calendar.MONTH is zero-based, so 1 is added to compare it with the stored month.
		int month = now.get(Calendar.MONTH) + 1;
		// One year is subtracted if this year's birthday has not come yet. For example, a year
		// difference of 34, birth month 6 day 15, and today month 6 day 10 gives 33.
		if (month < Integer.parseInt(ymd[1]) || month == Integer.parseInt(ymd[1]) && now.get(Calendar.DAY_OF_MONTH) < Integer.parseInt(ymd[2])) {
			age--;
		}
		return String.valueOf(age);
	}

	/** 由生日（年-月-日）得出星座名，字典的星座从白羊座（3月21日起）排起 */
	public static String getConstellation(String birthday) {
		String[] ymd = birthday.split("-");
		int month = Integer.parseInt(ymd[1]);
		// 每月中换星座的日子：1月20日起水瓶座，2月19日起双鱼座……
		int[] firstDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
		// Before the changeover day the sign is the previous one. For example, month 1 day 10
		// gives (1+8)%12=9, month 1 day 25 gives 10, month 3 day 21 gives 0 (the first list entry)
		// and month 3 day 20 gives 11.
		int index = Integer.parseInt(ymd[2]) < firstDays[month - 1] ? (month + 8) % 12 : (month + 9) % 12;
		return ContextHelper.getInstance(BaseApplication.getContext()).getConstellationList().get(index).getName();
	}

	/** 上报用户资料的变更，type 为变更种类 */
	public static void updateUserInfo(int type, Map<String, String> values) {
		// The event name joins the prefix, the type and the map's toString into one string.
		Analytics.onEvent(BaseApplication.getContext(), "updateUserInfo" + type + values);
	}

	/** 弹出软键盘 */
	public static void showKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/** 软键盘：显示时收起，收起时弹出 */
	public static void toggleSoftInput(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The editText only supplies the context here. The toggle acts on whichever window has
		// input focus.
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}

	/** 收起软键盘，editText 为 null 时什么也不做 */
	public static void hideKeyboard(EditText editText) {
		if (editText == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding needs the field's window token. A field that is not attached to a window has no
		// token to pass.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/** 与上一次调用相隔不到半秒（连点） */
	public static boolean isFastDoubleClick() {
		long now = SystemClock.uptimeMillis();
		// For example, calls at 1000 and 1300 ms return true, and a call at 2000 returns false.
		// The timestamp is updated even on a fast call, so taps every 400 ms keep returning true.
		// The first call compares against 0, so it is fast only within 500 ms of boot.
		boolean fast = now >= lastClickTime && now - lastClickTime < 500;
		lastClickTime = now;
		return fast;
	}

	/** 由字母和数字组成的随机串 */
	public static String randomString(int length) {
		String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		// Picks from 62 characters with a new Random on each call. A length of 0 or less returns
		// an empty string.
		Random random = new Random();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < length; i++) {
			builder.append(chars.charAt(random.nextInt(chars.length())));
		}
		return builder.toString();
	}

	/** 付费版：由服务器配置决定 */
	public static boolean isPayVersion() {
		return YYApplication.getInstance().getConfigInfo().getIsPayVersion() == 1;
	}

	/** 当前用户已通过实名（身份）认证 */
	public static boolean isRealNameAuthed() {
		User user = YYApplication.getInstance().getCurrentUser();
		return user != null && user.getIsVerifyIdentity() == 1;
	}

	/** 未实名认证时提示去认证 */
	public static boolean shouldShowRealNameHint() {
		// The same as no current user, or a user whose identity flag is not 1.
		return !isRealNameAuthed();
	}

	/** 评分：让用户选择应用市场给本应用评分 */
	public static void showGradeDialog() {
		Context context = BaseApplication.getContext();
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		Intent chooser = Intent.createChooser(market, "评分");
		// The chooser is started from the application context, which is not an Activity, so it
		// needs NEW_TASK.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	/** 从 list 中随机取 count 个（不足时取全部），顺序随机 */
	public static List<String> randomSubList(List<String> list, int count) {
		// The copy leaves the caller's list unchanged. The returned sublist is a view backed by
		// that copy.
		List<String> copy = new ArrayList<String>(list);
		Collections.shuffle(copy);
		// A count larger than the list returns all of it shuffled. A negative count makes subList
		// throw.
		return copy.subList(0, Math.min(count, copy.size()));
	}

	/** 当前用户是否为男性（性别 0） */
	public static boolean isMale() {
		User user = YYApplication.getInstance().getCurrentUser();
		// With no current user this returns false, so that case is never treated as male.
		return user != null && user.getGender() == 0;
	}

	/** 当前用户已开通付费服务（会员或包月） */
	public static boolean hasPaidService() {
		User user = YYApplication.getInstance().getCurrentUser();
		// Either flag equal to 1 is enough. With no current user this returns false.
		return user != null && (user.getIsVipUser() == 1 || user.getIsMonthly() == 1);
	}

	/** 男士解锁头像时可写解锁信：由服务器配置决定 */
	public static boolean isUnlockLetterEnabled() {
		return YYApplication.getInstance().getConfigInfo().getIsUnlockLetter() == 1;
	}
}
