/*
 * Request for /msg/sendRedPacketAndWriteCard that carries only the uid it is built with.
 */
package com.app.model.request;

/**
 * 拆开对方的红包，换一次给对方写信的机会
 */
public class SendRedPacketAndWriteCardRequest extends BaseRequest {
	private String uid;

	public SendRedPacketAndWriteCardRequest(String uid) {
		super("/msg/sendRedPacketAndWriteCard");
		this.uid = uid;
	}
}
