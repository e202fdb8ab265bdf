package com.yy.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yy.util.strings.StringUtil;

import java.io.File;

/**
 * 位图工具：解码资源和图片文件，处理头像
 */
public class BitmapUtil {

	public static Bitmap decodeResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** 图片文件，按宽高（大于 0 时）缩小解码；路径为空或没有该文件时为 null */
	public static Bitmap loadBitmap(String path, int width, int height) {
		if (StringUtil.isEmpty(path) || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		return BitmapFactory.decodeFile(path, options);
	}

	/** 头像处理：切成圆形 */
	public static Bitmap processBitmap(Bitmap bitmap) {
		return ImageUtil.toRoundCorner(bitmap, 0);
	}
}
