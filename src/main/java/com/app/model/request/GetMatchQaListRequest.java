/*
 * Takes the other user's id; the current user's id is not passed here.
 */
package com.app.model.request;

/**
 * 与一位用户的匹配问答：他答过的问题和两人的答案
 */
public class GetMatchQaListRequest extends BaseRequest {
	private String userId;

	public GetMatchQaListRequest(String userId) {
		super("/ugcQa/getMatchQaList");
		this.userId = userId;
	}
}
