/*
 * Tweet image upload result with the stored Image, the same shape as UploadImgResponse.
 */
package com.app.model.response;

import com.app.model.Image;

/**
 * 上传动态图片结果
 */
public class UploadTweetImgResponse extends BaseResponse {
	private Image image;

	public Image getImage() {
		return image;
	}
}
