/*
 * Static wrappers over android.util.Log that write debug or info lines under a fixed tag or a
 * given one.
 */
package com.yy.util;

import android.util.Log;

/**
 * 调试日志
 */
public class DebugLog {
	private static final String TAG = "DebugLog";

	/** 调试开关，打开时输出更多调试日志 */
	public static boolean isDebug = false;

	public static void d(String msg) {
		// Logs at debug level, as debug(msg) does.
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void log(String msg) {
		Log.i(TAG, msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
