/*
 * Wraps the greenrobot default bus in one shared instance, and getInstance and getDefault return
 * that same object. Register always uses registerSticky, so a new subscriber at once receives the
 * latest sticky event of each type it handles.
 */
package com.app.drawables;

/**
 * 应用内唯一的事件总线，委托给 greenrobot EventBus（onEventMainThread 等按方法名分发）
 */
public class EventBus {
	private static final EventBus instance = new EventBus();

	private final de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();

	public static EventBus getInstance() {
		return instance;
	}

	public static EventBus getDefault() {
		return instance;
	}

	/** 注册时也收到各类保留的事件中最近的一个（见 postSticky） */
	public void register(Object subscriber) {
		bus.registerSticky(subscriber);
	}

	public void unregister(Object subscriber) {
		bus.unregister(subscriber);
	}

	public void post(Object event) {
		bus.post(event);
	}

	/** 发出并保留事件，稍后注册的订阅者也能收到 */
	public void postSticky(Object event) {
		bus.postSticky(event);
	}
}
