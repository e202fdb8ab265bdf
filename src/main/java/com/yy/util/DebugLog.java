package com.yy.util;

import android.util.Log;

/**
 * 调试日志
 */
public class DebugLog {
	private static final String TAG = "DebugLog";
	/** 是否输出调试信息 */
	public static boolean debugEnabled = false;

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
