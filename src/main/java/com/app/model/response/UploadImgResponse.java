/*
 * Adds the stored Image to the common status fields after an upload.
 */
package com.app.model.response;

import com.app.model.Image;

/**
 * 上传图片结果
 */
public class UploadImgResponse extends BaseResponse {
	private Image image;

	public Image getImage() {
		return image;
	}
}
