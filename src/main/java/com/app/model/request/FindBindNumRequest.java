/*
 * One phone parameter, stored as given without any format check.
 */
package com.app.model.request;

/**
 * 查询号码已绑定的账号
 */
public class FindBindNumRequest extends BaseRequest {
	private String phone;

	public FindBindNumRequest(String phone) {
		super("/setting/findBindNum");
		this.phone = phone;
	}
}
