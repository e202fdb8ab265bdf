/*
 * imgIds holds the ids of images that are already uploaded, so the uploads must finish before this
 * request is built.
 */
package com.app.model.request;

import java.util.ArrayList;

/**
 * 发布动态：文字、标签、已上传图片的编号、话题（无标签、话题时为 "0"）
 */
public class SendTweetRequest extends BaseRequest {
	private String text;
	private String tagId;
	private ArrayList<String> imgIds;
	private String topicId;

	public SendTweetRequest(String text, String tagId, ArrayList<String> imgIds, String topicId) {
		super("/ugcTweet2/send");
		this.text = text;
		this.tagId = tagId;
		this.imgIds = imgIds;
		this.topicId = topicId;
	}
}
