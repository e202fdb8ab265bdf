/*
 * Fetches a URL with a Volley GET and hands the raw response body bytes to the listener. One
 * request queue is shared by all calls.
 */
package com.app.drawables;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.app.YYApplication;

/**
 * 取回 GIF 图的原始字节（交给 Movie 解码），结果在主线程
 */
public class GifLoader {
	private static RequestQueue queue;

	public static synchronized void load(String url, final Response.Listener<byte[]> listener) {
		// The queue is created lazily on the first call. The method is synchronized on the class,
		// so concurrent first calls still build only one queue.
		if (queue == null) {
			queue = Volley.newRequestQueue(YYApplication.getInstance());
		}
		queue.add(new Request<byte[]>(Request.Method.GET, url, null) {
			@Override
			protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
				// The body bytes are passed on unchanged. The cache entry comes from the response
				// headers, so Volley can serve repeated loads from its cache.
				return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
			}

			@Override
			protected void deliverResponse(byte[] response) {
				listener.onResponse(response);
			}
		});
	}
}
