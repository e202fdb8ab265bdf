/*
 * Holds one image upload; the InputStream field makes RequestManager.buildBody send a multipart
 * form with type and fileName as text parts.
 */
package com.app.model.request;

import java.io.InputStream;

/**
 * 上传图片，type 1 头像，2 相册照片
 */
public class UploadImgRequest extends BaseRequest {
	private int type;
	private InputStream file;
	private String fileName;

	public UploadImgRequest(int type, InputStream file, String fileName) {
		super("/photo/uploadImg");
		this.type = type;
		this.file = file;
		this.fileName = fileName;
	}
}
