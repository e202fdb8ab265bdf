/*
 * One uid: the other user whose red packet is checked.
 */
package com.app.model.request;

/**
 * 查询当前用户是否已付费，及是否用过该用户的红包
 */
public class IsPayRequest extends BaseRequest {
	private String uid;

	public IsPayRequest(String uid) {
		super("/pay/isPay");
		this.uid = uid;
	}
}
