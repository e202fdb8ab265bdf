/*
 * Search results as a list of UserBase; the list is null when the key is missing.
 */
package com.app.model.response;

import com.app.model.UserBase;

import java.util.List;

/**
 * 搜索到的用户
 */
public class NearbyUsersResponse {
	private List<UserBase> listUser;

	public List<UserBase> getListUser() {
		return listUser;
	}
}
