/*
 * Appends each event of the ten handled types, in arrival order, to one public list while an
 * instance is registered on the app's event bus. Tests register one around an action, then check
 * the list's order and size.
 */
package com.app.ui.activity;

import com.app.event.InformationUpdateEvent;
import com.app.event.LocationChangeEvent;
import com.app.event.RefreshUnreadEvent;
import com.app.event.UpdateTweetEvent;
import com.app.event.RefreshEvent;
import com.app.event.ReturnToHomeEvent;
import com.app.event.TopicEvent;
import com.app.event.TweetPraisedEvent;
import com.app.event.VisibilityEvent;
import com.app.model.UpdateNewCommentCount;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the profile, head-menu, tweet, comment, unread, refresh and return-home events posted on the app's bus while it is registered there.
 */
public class Posted {
	/**
	 * Public and mutable so tests read it directly. Nothing here clears it, so each check uses a
	 * fresh instance.
	 */
	public final List<Object> events = new ArrayList<Object>();

	/**
	 * Every handler has the same body. Only these ten event types have a handler in this class,
	 * and the overload is chosen by the posted event's type.
	 */
	public void onEventMainThread(LocationChangeEvent event) {
		events.add(event);
	}

	public void onEventMainThread(InformationUpdateEvent event) {
		events.add(event);
	}

	public void onEventMainThread(VisibilityEvent event) {
		events.add(event);
	}

	public void onEventMainThread(UpdateTweetEvent event) {
		events.add(event);
	}

	public void onEventMainThread(RefreshUnreadEvent event) {
		events.add(event);
	}

	public void onEventMainThread(RefreshEvent event) {
		events.add(event);
	}

	public void onEventMainThread(ReturnToHomeEvent event) {
		events.add(event);
	}

	public void onEventMainThread(TopicEvent event) {
		events.add(event);
	}

	public void onEventMainThread(TweetPraisedEvent event) {
		events.add(event);
	}

	public void onEventMainThread(UpdateNewCommentCount event) {
		events.add(event);
	}
}
