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

	public void register(Object subscriber) {
		bus.register(subscriber);
	}

	public void unregister(Object subscriber) {
		bus.unregister(subscriber);
	}

	public void post(Object event) {
		bus.post(event);
	}
}
