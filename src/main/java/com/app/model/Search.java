/*
 * Wraps the basic info of one found user, read-only after deserialization.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 推荐（搜索）到的用户
 */
public class Search implements Serializable {
	private UserBase userBase;

	public UserBase getUserBase() {
		return userBase;
	}
}
