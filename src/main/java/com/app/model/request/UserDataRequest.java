/*
 * Asks for one user's activity counts, sent as a JSON body with userId.
 */
package com.app.model.request;

/**
 * 获取用户的问答、说说、访客计数
 */
public class UserDataRequest extends BaseRequest {
	private String userId;

	public UserDataRequest(String userId) {
		super("/ugc2/userData");
		this.userId = userId;
	}
}
