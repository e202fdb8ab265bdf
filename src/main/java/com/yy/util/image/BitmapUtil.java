/*
 * Decodes images from resources or local files, optionally downsampling a file by powers of two
 * toward a target size, and makes a bitmap round by passing radius 0 to ImageUtil.toRoundCorner.
 * loadBitmap is decodeBitmap with no target size.
 */
package com.yy.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import com.yy.util.strings.StringUtil;

import java.io.File;

/**
 * 位图工具：解码资源和本地图片，切圆形
 */
public class BitmapUtil {

	public static Bitmap decodeResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** 解码本地图片，缩小到不小于 width×height（不大于 0 时不缩小）；路径为空或读不出时为 null */
	public static Bitmap decodeBitmap(String path, int width, int height) {
		if (StringUtil.isEmpty(path) || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call only fills outWidth and outHeight; no pixels are
		// allocated.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while one more halving still meets both targets. For example,
		// 4000×3000 toward 1000×700 goes to 2, then to 4 (1000×750), and stops there because 500 <
		// 1000.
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

	/** 按单位（TypedValue.COMPLEX_UNIT_*）换算成像素 */
	public static float applyDimension(Context context, int unit, int value) {
		return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
	}
}
