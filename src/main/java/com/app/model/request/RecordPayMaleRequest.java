/*
 * Stores the user id and an int action code exactly as the caller passes them.
 */
package com.app.model.request;

/**
 * 记录男士在付费弹窗上的行为，act 为行为编号
 */
public class RecordPayMaleRequest extends BaseRequest {
	private String userId;
	private int act;

	public RecordPayMaleRequest(String userId, int act) {
		super("/pay/recordPayMale");
		this.userId = userId;
		this.act = act;
	}
}
