/*
 * Keeps the caller's id list by reference, so editing that list before sending changes the
 * request.
 */
package com.app.model.request;

import java.util.List;

/**
 * 把这些消息置为已读
 */
public class BatchSetReadRequest extends BaseRequest {
	private List<String> listMsgId;

	public BatchSetReadRequest(List<String> listMsgId) {
		super("/msg/batchSetRead");
		this.listMsgId = listMsgId;
	}
}
