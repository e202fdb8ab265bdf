/*
 * Extends Volley's ImageLoader with an 8 MiB in-memory LRU cache sized by bitmap bytes, ARGB_8888
 * decoding, optional rounding at delivery, and cancellation by tag. Every loadImage variant ends
 * in the base class's get, which checks the cache, shares requests already in flight and calls
 * makeImageRequest on a miss. The tagged map only records containers so that cancelRequests can
 * reach them.
 */
package com.yy.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView.ScaleType;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片加载：Volley 的 ImageLoader 加内存缓存；loadImage 可把图片切成圆角，可按标记取消
 */
public class YYImageLoader extends ImageLoader {
	private final LruCache<String, Bitmap> cache;
	/**
	 * Maps each tag to every container loaded under it; an entry leaves only through
	 * cancelRequests, so each load under the same tag grows the same list.
	 */
	private final Map<String, List<ImageContainer>> tagged = new HashMap<String, List<ImageContainer>>();

	public YYImageLoader(Context context) {
		// Capacity is counted in bytes because sizeOf returns getByteCount. For example, a 500×500
		// ARGB_8888 bitmap uses 1,000,000 of the 8,388,608.
		this(context, new LruCache<String, Bitmap>(8 * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		});
	}

	private YYImageLoader(Context context, final LruCache<String, Bitmap> cache) {
		super(Volley.newRequestQueue(context), new ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
		this.cache = cache;
		// 取得的图片立即交给监听，不攒批
		setBatchedResponseDelay(0);
	}

	/** 清空内存缓存 */
	public void clearCache() {
		cache.evictAll();
	}

	/** 带标记加载，可按标记取消 */
	public ImageContainer loadImage(String url, String tag, ImageListener listener, int maxWidth, int maxHeight) {
		ImageContainer container = get(url, listener, maxWidth, maxHeight);
		if (!tagged.containsKey(tag)) {
			tagged.put(tag, new ArrayList<ImageContainer>());
		}
		tagged.get(tag).add(container);
		return container;
	}

	/** 取消该标记下还没完成的加载 */
	public void cancelRequests(String tag) {
		List<ImageContainer> containers = tagged.remove(tag);
		if (containers != null) {
			for (ImageContainer container : containers) {
				container.cancelRequest();
			}
		}
	}

	/** 从内存缓存中去掉该地址的图片（各种尺寸的） */
	public void removeFromCache(String url) {
		// Iterates a snapshot, so removing keys does not disturb the loop. The base loader's cache
		// keys put the size and scale type before the URL, so endsWith matches every size stored
		// for that URL.
		for (String key : cache.snapshot().keySet()) {
			if (key.endsWith(url)) {
				cache.remove(key);
			}
		}
	}

	/** 图片按 ARGB_8888 解码，可以逐像素处理（如模糊） */
	@Override
	protected Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight, ScaleType scaleType, final String cacheKey) {
		return new ImageRequest(requestUrl, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				// Routing through onGetImageSuccess and onGetImageError with cacheKey lets the
				// base class fill the cache and answer every listener waiting on that key.
				onGetImageSuccess(cacheKey, bitmap);
			}
		}, maxWidth, maxHeight, scaleType, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onGetImageError(cacheKey, error);
			}
		});
	}

	public ImageContainer loadImage(String url, ImageListener listener, int maxWidth, int maxHeight) {
		return get(url, listener, maxWidth, maxHeight);
	}



	/** round 为真时切成圆形 */
	public ImageContainer loadImage(String url, ImageListener listener, int maxWidth, int maxHeight, boolean round) {
		return loadImage(url, listener, maxWidth, maxHeight, round, 0);
	}

	/** round 为真时切成圆角，radius 为圆角半径（像素），不大于 0 时切成圆形 */
	public ImageContainer loadImage(String url, final ImageListener listener, int maxWidth, int maxHeight, boolean round, final float radius) {
		if (!round) {
			return get(url, listener, maxWidth, maxHeight);
		}
		return get(url, new ImageListener() {
			@Override
			public void onResponse(ImageContainer response, boolean isImmediate) {
				Bitmap bitmap = response.getBitmap();
				if (bitmap != null) {
					// The rounded bitmap is made on each delivery and never cached, so the cache
					// keeps the plain image; the new container carries the caller's listener and
					// no cache key.
					response = new ImageContainer(ImageUtil.toRoundCorner(bitmap, radius), response.getRequestUrl(), null, listener);
				}
				// A null bitmap, as on a cache miss, passes through unchanged so the caller's
				// listener can show its placeholder.
				listener.onResponse(response, isImmediate);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onErrorResponse(error);
			}
		}, maxWidth, maxHeight);
	}
}
