package com.app.ui.activity;

import com.app.event.InformationUpdateEvent;
import com.app.event.LocationChangeEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the profile events posted on the app's bus while it is registered there.
 */
public class Posted {
	final List<Object> events = new ArrayList<Object>();

	public void onEventMainThread(LocationChangeEvent event) {
		events.add(event);
	}

	public void onEventMainThread(InformationUpdateEvent event) {
		events.add(event);
	}
}
