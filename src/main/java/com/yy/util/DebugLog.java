package com.yy.util;

import android.util.Log;

/**
 * 调试日志
 */
public class DebugLog {
	private static final String TAG = "DebugLog";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
