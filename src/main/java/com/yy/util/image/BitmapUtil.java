package com.yy.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 位图工具：按尺寸解码本地图片，切圆形
 */
public class BitmapUtil {

	/** 解码本地图片，缩小到不小于 width×height（不大于 0 时不缩小）；读不出时为 null */
	public static Bitmap decodeBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 解码本地图片，原尺寸；读不出时为 null */
	public static Bitmap loadBitmap(String path) {
		return decodeBitmap(path, 0, 0);
	}

	/** 圆形图 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		return ImageUtil.toRoundCorner(bitmap, 0);
	}
}
