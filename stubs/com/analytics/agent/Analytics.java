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

	/** A page (fragment) comes into view: recorded as "page:" and its class name. */
	public static void onPageStart(Context context, Fragment page) {
		events.add("page:" + page.getClass().getSimpleName());
	}

	/** A page goes out of view: nothing to record. */
	public static void onPageEnd(Activity activity) {
	}

	public static void unregister(Activity activity) {
	}

	public static List<String> getEvents() {
		return events;
	}
}
