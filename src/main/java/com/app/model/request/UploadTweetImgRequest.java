/*
 * Holds one tweet image; because of the InputStream, RequestManager.buildBody reads it fully into
 * memory, closes it and sends a multipart form.
 */
package com.app.model.request;

import java.io.InputStream;

/**
 * 上传动态的一张图片
 */
public class UploadTweetImgRequest extends BaseRequest {
	private InputStream file;
	private String fileName;

	public UploadTweetImgRequest(InputStream file, String fileName) {
		super("/ugcTweet2/uploadImg");
		this.file = file;
		this.fileName = fileName;
	}
}
