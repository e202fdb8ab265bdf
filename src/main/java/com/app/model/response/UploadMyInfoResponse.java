/*
 * Adds the updated User to the common status fields.
 */
package com.app.model.response;

import com.app.model.User;

/**
 * 修改资料的结果，成功时带修改后的用户
 */
public class UploadMyInfoResponse extends BaseResponse {
	private User user;

	public User getUser() {
		return user;
	}
}
