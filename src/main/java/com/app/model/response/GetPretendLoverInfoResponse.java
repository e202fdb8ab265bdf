/*
 * Pretend-lover state parsed by Gson; needMatch is an int, so a missing key reads as 0, the value
 * that allows a new match.
 */
package com.app.model.response;

import com.app.model.UserBase;

/**
 * 假装情侣：现在的情侣（没有时为 null）、本次匹配到的用户，needMatch 为 0 时可以重新匹配
 */
public class GetPretendLoverInfoResponse {
	private UserBase userBaseNow;
	private UserBase userBasePre;
	private int needMatch;

	public UserBase getUserBaseNow() {
		return userBaseNow;
	}

	public UserBase getUserBasePre() {
		return userBasePre;
	}

	public int getNeedMatch() {
		return needMatch;
	}
}
