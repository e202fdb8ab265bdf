/*
 * Carries an enter flag that is set only at construction.
 */
package com.app.event;

/**
 * 进入会员空间
 */
public class MemberSpaceEvent {
	private final boolean enter;

	public MemberSpaceEvent(boolean enter) {
		this.enter = enter;
	}
}
