package com.app.model;

import java.io.Serializable;

/**
 * 用户的基本信息
 */
public class UserBase implements Serializable {
	private String id;
	private int gender;
	private String nickName;

	public String getId() {
		return id;
	}

	public int getGender() {
		return gender;
	}

	public String getNickName() {
		return nickName;
	}
}
