/*
 * Callback contract for a request named by apiName: a start, progress as total and current, then
 * success with a result object or failure with an error, number and message. Adapter lets callers
 * override only the callbacks they need.
 */
package com.yy.util.net;

/**
 * 请求回调，都在主线程
 */
public interface ResponseListener {
	void onResponeStart(String apiName);

	void onLoading(String apiName, long total, long current);

	void onSuccess(String apiName, Object object);

	void onFailure(String apiName, Throwable error, int errorNo, String strMsg);

	/** 空实现，按需覆盖 */
	class Adapter implements ResponseListener {
		@Override
		public void onResponeStart(String apiName) {
		}

		@Override
		public void onLoading(String apiName, long total, long current) {
		}

		@Override
		public void onSuccess(String apiName, Object object) {
		}

		@Override
		public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
		}
	}
}
