/*
 * One userId parameter, naming the user whose membership is checked.
 */
package com.app.model.request;

/**
 * 查询用户是否是VIP
 */
public class IsVipUserRequest extends BaseRequest {
	private String userId;

	public IsVipUserRequest(String userId) {
		super("/pay/isVipUser");
		this.userId = userId;
	}
}
