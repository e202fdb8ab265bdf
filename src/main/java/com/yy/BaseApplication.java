/*
 * Keeps the application Context in a static field when the application is created, for code
 * without a context of its own.
 */
package com.yy;

import android.app.Application;
import android.content.Context;

/**
 * 基础Application，保存全局Context
 */
public class BaseApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// getContext returns null until this runs.
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
