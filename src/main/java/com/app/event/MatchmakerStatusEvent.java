/*
 * The new matchmaker flag is a public mutable field.
 */
package com.app.event;

/**
 * 红娘身份变更
 */
public class MatchmakerStatusEvent {
	public boolean isMatchmaker;

	public MatchmakerStatusEvent(boolean isMatchmaker) {
		this.isMatchmaker = isMatchmaker;
	}
}
