package com.session;

import android.content.Context;

/**
 * Stand-in for the session SDK: counts the session updates and sends nothing.
 */
public class SessionHelper {
	private static int updates;

	public static void updateSession(Context context) {
		updates++;
	}
}
