/*
 * Two int flags parsed by Gson; a missing key reads as 0, meaning no.
 */
package com.app.model.response;

/**
 * 是否已付费（1 是），是否用过对方的红包（1 是）
 */
public class IsPayResponse {
	private int hasPay;
	private int hasRedPacketUse;

	public int getHasPay() {
		return hasPay;
	}

	public int getHasRedPacketUse() {
		return hasRedPacketUse;
	}
}
