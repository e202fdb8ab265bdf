/*
 * Both strings are stored as given; pass either a label or a userId to choose the kind of search.
 */
package com.app.model.request;

/**
 * 搜索异性：有所选标签的（label），或和所选用户相似的（userId）
 */
public class NearbyUsersRequest extends BaseRequest {
	private String label;
	private String userId;

	public NearbyUsersRequest(String label, String userId) {
		super("/search/nearbyUsers");
		this.label = label;
		this.userId = userId;
	}
}
