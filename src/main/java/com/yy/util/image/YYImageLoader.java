package com.yy.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.widget.ImageView.ScaleType;

import com.android.volley.Network;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NoCache;

import java.io.IOException;
import java.util.Collections;

import okhttp3.OkHttpClient;

/**
 * 图片加载：Volley 的 ImageLoader 加内存缓存；loadImage 可把图片切成圆角
 */
public class YYImageLoader extends ImageLoader {

	public YYImageLoader(Context context) {
		super(newRequestQueue(), new ImageCache() {
			private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					return bitmap.getByteCount();
				}
			};

			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
		// 取得的图片立即交给监听，不攒批
		setBatchedResponseDelay(0);
	}

	/**
	 * Volley 自带的网络层和图片解析要用 org.apache.http，新版 Android 已没有：图片经 okhttp 取得，
	 * 由下面的请求解码
	 */
	private static RequestQueue newRequestQueue() {
		final OkHttpClient client = new OkHttpClient();
		RequestQueue queue = new RequestQueue(new NoCache(), new Network() {
			@Override
			public NetworkResponse performRequest(Request<?> request) throws VolleyError {
				try {
					okhttp3.Response response = client.newCall(new okhttp3.Request.Builder().url(request.getUrl()).build()).execute();
					NetworkResponse result = new NetworkResponse(response.code(), response.body().bytes(), Collections.<String, String>emptyMap(), false);
					if (!response.isSuccessful()) {
						throw new ServerError(result);
					}
					return result;
				} catch (IOException e) {
					throw new NetworkError(e);
				}
			}
		});
		queue.start();
		return queue;
	}

	@Override
	protected Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight, ScaleType scaleType, final String cacheKey) {
		return new Request<Bitmap>(Request.Method.GET, requestUrl, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onGetImageError(cacheKey, error);
			}
		}) {
			@Override
			protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
				return bitmap == null ? Response.<Bitmap>error(new ParseError(response)) : Response.success(bitmap, null);
			}

			@Override
			protected void deliverResponse(Bitmap bitmap) {
				onGetImageSuccess(cacheKey, bitmap);
			}
		};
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
					response = new ImageContainer(ImageUtil.toRoundCorner(bitmap, radius), response.getRequestUrl(), null, listener);
				}
				listener.onResponse(response, isImmediate);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onErrorResponse(error);
			}
		}, maxWidth, maxHeight);
	}
}
