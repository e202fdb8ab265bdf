/*
 * Builds Volley ImageListeners that put loaded bitmaps into an ImageView, and draws bitmaps with
 * rounded corners. getImageListenerWithCallback wraps the bitmap-based listener, so it reuses that
 * listener's default and error handling and adds a callback and optional rounding on top.
 */
package com.yy.util.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * 图片工具：把加载结果显示到 ImageView 的监听，圆角处理
 */
public class ImageUtil {

	public static ImageLoader.ImageListener getImageListener(ImageView view) {
		return ImageLoader.getImageListener(view, 0, 0);
	}

	public static ImageLoader.ImageListener getImageListener(ImageView view, int defaultImageResId, int errorImageResId) {
		return ImageLoader.getImageListener(view, defaultImageResId, errorImageResId);
	}

	/** 加载中显示 defaultBitmap，失败显示 errorBitmap（为 null 时不变） */
	public static ImageLoader.ImageListener getImageListener(final ImageView view, final Bitmap defaultBitmap, final Bitmap errorBitmap) {
		return new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// Volley first answers a cache miss with a null bitmap, so this branch shows the
				// default image while the request runs; a null defaultBitmap leaves the view as it
				// was.
				if (response.getBitmap() != null) {
					view.setImageBitmap(response.getBitmap());
				} else if (defaultBitmap != null) {
					view.setImageBitmap(defaultBitmap);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (errorBitmap != null) {
					view.setImageBitmap(errorBitmap);
				}
			}
		};
	}

	/** 两个图片地址是否相同 */
	public static boolean isSameUrl(String url, String requestUrl) {
		// url must be non-null; a null requestUrl gives false.
		return url.equals(requestUrl);
	}

	/** 圆角图，radius 不大于 0 时为圆形 */
	public static Bitmap toRoundCorner(Bitmap bitmap, float radius) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (radius <= 0) {
			// Half the shorter side gives a circle for a square bitmap. For 200×100 the radius is
			// 50, so the two ends become semicircles.
			radius = Math.min(width, height) / 2f;
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
		// SRC_IN keeps the bitmap's pixels only where the rounded rectangle was painted, so
		// everything outside it stays transparent; a new bitmap is returned and the input is not
		// drawn on.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	/** 同 getImageListener，图片显示前先交给 callback（可就地处理位图）；round 为真时切成圆形 */
	public static ImageLoader.ImageListener getImageListenerWithCallback(final ImageView view, final Bitmap defaultBitmap, final Bitmap errorBitmap,
			final boolean round, final Response.Listener<Bitmap> callback) {
		final ImageLoader.ImageListener listener = getImageListener(view, defaultBitmap, errorBitmap);
		return new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				Bitmap bitmap = response.getBitmap();
				if (bitmap != null) {
					// callback runs before rounding, so pixel changes it makes show up in the
					// rounded copy; it must be non-null whenever a bitmap arrives.
					callback.onResponse(bitmap);
				}
				if (bitmap != null && round) {
					view.setImageBitmap(toRoundCorner(bitmap, 0));
				} else {
					listener.onResponse(response, isImmediate);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onErrorResponse(error);
			}
		};
	}

}
