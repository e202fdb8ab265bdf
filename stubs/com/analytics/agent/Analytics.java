package com.analytics.agent;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics SDK: records each event in memory and sends nothing.
 */
public class Analytics {
	private static final List<String> events = new ArrayList<String>();

	public static void onEvent(Context context, String event) {
		events.add(event);
	}

	/** Page timing: nothing to record here. */
	public static void onPageStart(Activity activity, Fragment fragment) {
	}

	public static void onPageEnd(Activity activity) {
	}

	public static void unregister(Activity activity) {
	}

	public static List<String> getEvents() {
		return events;
	}
}
