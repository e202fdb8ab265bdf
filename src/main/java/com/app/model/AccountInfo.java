/*
 * Holds one saved login: the account, password, member id and time. It has setters only and is
 * Serializable, so it can be stored as a whole.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 本机登录过的账号
 */
public class AccountInfo implements Serializable {
	private String account;
	private String password;
	private String memberId;
	private String time;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
