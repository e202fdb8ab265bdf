/*
 * One int parameter; for example, new FilterUnreadRequest(6) ignores all unread.
 */
package com.app.model.request;

/**
 * 按类型过滤消息，6 为忽略全部未读
 */
public class FilterUnreadRequest extends BaseRequest {
	private int type;

	public FilterUnreadRequest(int type) {
		super("/msg/filterUnread");
		this.type = type;
	}
}
