package com.analytics.agent;

import android.content.Context;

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

	public static List<String> getEvents() {
		return events;
	}
}
