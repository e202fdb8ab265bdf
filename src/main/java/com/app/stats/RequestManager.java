/*
 * Sends API requests with OkHttp and hands the results back on the main thread. request() turns a
 * BaseRequest's fields into a JSON or multipart body, posts it to the server address plus the API
 * path, and records the Call in calls under a key made from the listener's identity and the path.
 * When OkHttp answers, deliver() runs the callback only if that same Call is still recorded, so
 * cancel(), cancelAll() or a newer request with the same listener and path silences it. The named
 * helpers wrap request() with fixed paths.
 */
package com.app.stats;

import android.os.Handler;
import android.os.Looper;

import com.app.YYApplication;
import com.app.db.MessageFilter;
import com.app.model.User;
import com.app.model.request.BaseRequest;
import com.app.model.request.RecordPayMaleRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetNewMsgResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.error.ApiError;
import com.yy.util.net.ResponseListener;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Okio;

/**
 * 接口请求：把请求的字段发到服务器地址下的接口路径（有文件流时以 multipart 上传），
 * 结果按给定的类解析（类为 null 时不解析），回调都在主线程，带上接口路径。服务器错误以负的 errorNo 回调 onFailure。
 */
public class RequestManager {
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private static final MediaType STREAM = MediaType.parse("application/octet-stream");

	private static RequestManager instance;

	private final OkHttpClient client = new OkHttpClient();
	private final Gson gson = new Gson();
	/**
	 * Pending calls by key, guarded by synchronizing on the map itself because OkHttp threads, the
	 * main thread and callers all use it. An entry leaves when its result is delivered or when it
	 * is cancelled.
	 */
	private final Map<String, Call> calls = new HashMap<String, Call>();

	/**
	 * Lazily creates the one shared instance; synchronized so two first callers cannot each build
	 * one.
	 */
	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	/** listener 为 null 时不关心结果 */
	public void request(BaseRequest req, final Class<?> responseClass, ResponseListener l) {
		// A null listener gets a fresh adapter whose identity no caller holds, so only cancelAll()
		// can stop that request.
		final ResponseListener listener = l != null ? l : new ResponseListener.Adapter();
		final String apiName = req.getApiName();
		Request.Builder builder = new Request.Builder().url(YYApplication.getInstance().getServerUrl() + apiName);
		User user = YYApplication.getInstance().getCurrentUser();
		// The uid header is sent only when a current user with an id exists.
		if (user != null && user.getId() != null) {
			builder.header("uid", user.getId());
		}
		// Building the body can fail while reading a file stream; that failure is reported at once
		// on the caller's thread with errorNo 0, before onResponeStart and without any entry in
		// calls.
		try {
			builder.post(buildBody(req));
		} catch (IOException e) {
			listener.onFailure(apiName, e, 0, e.getMessage());
			return;
		}
		final String key = key(listener, apiName);
		final Call call = client.newCall(builder.build());
		synchronized (calls) {
			// A second request with the same listener and path replaces the earlier Call here; the
			// earlier one keeps running, but deliver() drops its result.
			calls.put(key, call);
		}
		listener.onResponeStart(apiName);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call c, final IOException e) {
				// Network failures, including those caused by cancel(), also go through deliver(),
				// which drops them once the key is gone.
				deliver(call, key, new Runnable() {
					@Override
					public void run() {
						listener.onFailure(apiName, e, 0, "网络连接失败，请检查网络是否可用");
					}
				});
			}

			@Override
			public void onResponse(Call c, Response response) throws IOException {
				final String body = response.body().string();
				Runnable result;
				try {
					JsonObject json = JsonParser.parseString(body).getAsJsonObject();
					// errorNo defaults to 0, so {"errorNo":-3,"msg":"x"} fails with -3 while
					// {"errorNo":2} counts as success and is parsed. A non-2xx status fails even
					// without errorNo, and then reports 0; msg is null when its key is missing.
					int errorNo = json.has("errorNo") ? json.get("errorNo").getAsInt() : 0;
					if (!response.isSuccessful() || errorNo < 0) {
						final String msg = json.has("msg") ? json.get("msg").getAsString() : null;
						final ApiError error = new ApiError(errorNo, msg, body, false);
						final int no = errorNo;
						result = new Runnable() {
							@Override
							public void run() {
								listener.onFailure(apiName, error, no, msg);
							}
						};
					} else {
						// A null responseClass skips parsing, so onSuccess receives null, as with
						// recordPayMale.
						final Object parsed = responseClass == null ? null : gson.fromJson(json, responseClass);
						result = new Runnable() {
							@Override
							public void run() {
								listener.onSuccess(apiName, parsed);
							}
						};
					}
				} catch (RuntimeException e) {
					// Reached on JSON syntax errors, a body that is not an object, a non-numeric
					// errorNo or a Gson mapping error, all of them RuntimeExceptions; the error is
					// built from the HTTP status code, such as 200 for an unreadable body that
					// arrived normally.
					final ApiError error = new ApiError(response.code(), "数据解析失败", body, false);
					result = new Runnable() {
						@Override
						public void run() {
							listener.onFailure(apiName, error, error.getErrorNo(), error.getMessage());
						}
					};
				}
				deliver(call, key, result);
			}
		});
	}

	/** 请求一个地址（如广告展示的上报），不关心结果 */
	public void request(String url) {
		// Fire-and-forget GET with no uid header and no entry in calls, so it cannot be cancelled;
		// the response is closed to free the connection.
		client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
			}

			@Override
			public void onResponse(Call call, Response response) {
				response.close();
			}
		});
	}

	/** 获取应用运行时配置，存入 YYApplication */
	public void requestConfig(Class<?> responseClass) {
		requestConfig(responseClass, new ResponseListener.Adapter());
	}

	/** 同上，存好后（或失败时）再回调 listener */
	public void requestConfig(Class<?> responseClass, final ResponseListener listener) {
		// The wrapping adapter is what gets recorded in calls, so cancel(listener) with the
		// caller's listener does not stop this request. The cast needs responseClass to give a
		// GetConfigInfoResponse, and the config is stored before the caller's onSuccess runs.
		request(new BaseRequest("/setting/getConfigInfo"), responseClass, new ResponseListener.Adapter() {
			@Override
			public void onSuccess(String apiName, Object response) {
				YYApplication.getInstance().setConfigInfo((GetConfigInfoResponse) response);
				listener.onSuccess(apiName, response);
			}

			@Override
			public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
				listener.onFailure(apiName, error, errorNo, strMsg);
			}
		});
	}

	/** 取服务器上的新消息，按种类存入本地消息库（MessageFilter） */
	public void requestNewMsg() {
		request(new BaseRequest("/msg/getNewMsg"), GetNewMsgResponse.class, new ResponseListener.Adapter() {
			@Override
			public void onSuccess(String apiName, Object response) {
				MessageFilter.getInstance().saveNewMessages((GetNewMsgResponse) response);
			}
		});
	}

	/** 版本检测 */
	public void checkVersion(Class<?> responseClass, ResponseListener listener) {
		request(new BaseRequest("/setting/checkVersion"), responseClass, listener);
	}

	/** 取消QQ认证 */
	public void cancelQQ(Class<?> responseClass, ResponseListener listener) {
		request(new BaseRequest("/setting/cancelQQ"), responseClass, listener);
	}

	/** 退出红娘服务 */
	public void unsubscribeService(Class<?> responseClass, ResponseListener listener) {
		request(new BaseRequest("/setting/unsubscribeService"), responseClass, listener);
	}

	/** 我的空间：当前用户及空间里的广告 */
	public void requestMyInfo(Class<?> responseClass, ResponseListener listener) {
		request(new BaseRequest("/space/myInfo"), responseClass, listener);
	}

	/** 信箱的推荐用户和广告 */
	public void requestMsgCommon(Class<?> responseClass, ResponseListener listener) {
		request(new BaseRequest("/msg/getMsgCommon"), responseClass, listener);
	}

	/** 特权信息 */
	public void requestPrivilegeInfo(Class<?> responseClass, ResponseListener listener) {
		request(new BaseRequest("/privilege/getPrivilegeInfo"), responseClass, listener);
	}

	/** 当前用户的手机是否已验证 */
	public void requestIsVerificationMobile(Class<?> responseClass, ResponseListener listener) {
		request(new BaseRequest("/pay/isVerificationMobile"), responseClass, listener);
	}

	/** 领取收信宝 */
	public void obtainMsgHelper(Class<?> responseClass, ResponseListener listener) {
		request(new BaseRequest("/setting/obtainMsgHelper"), responseClass, listener);
	}

	/** 超级招呼的付费方式 */
	public void getSuperSayHelloType(Class<?> responseClass, ResponseListener listener) {
		request(new BaseRequest("/pay/getSuperSayHelloType"), responseClass, listener);
	}

	/** 记录付费弹窗上的行为，结果不解析 */
	public void recordPayMale(RecordPayMaleRequest req, ResponseListener listener) {
		// Server errors still reach onFailure, since the errorNo check runs whether or not the
		// body is parsed.
		request(req, null, listener);
	}

	/** 当前用户的服务（读信服务、豆币） */
	public void getServiceType(Class<?> responseClass, ResponseListener listener) {
		request(new BaseRequest("/setting/getServiceType"), responseClass, listener);
	}

	/** 领取红包：须已充值 */
	public void checkRecharge(Class<?> responseClass, ResponseListener listener) {
		request(new BaseRequest("/pay/isRecharge"), responseClass, listener);
	}

	/** 取消所有进行中的请求，之后不再回调 */
	public void cancelAll() {
		synchronized (calls) {
			for (Call call : calls.values()) {
				call.cancel();
			}
			calls.clear();
		}
	}

	/** 假装情侣：现在的情侣和本次匹配到的用户 */
	public void getPretendLoverInfo(Class<?> responseClass, ResponseListener listener) {
		request(new BaseRequest("/privilege/getPretendLoverInfo"), responseClass, listener);
	}

	/** 取消该回调在该接口上的请求，之后不再回调 */
	public void cancel(ResponseListener listener, String apiName) {
		Call call;
		synchronized (calls) {
			// Removing the key first makes deliver() drop a result that was already posted; the
			// cancel itself runs outside the lock.
			call = calls.remove(key(listener, apiName));
		}
		if (call != null) {
			call.cancel();
		}
	}

	/** 取消该回调在所有接口上的请求 */
	public void cancel(ResponseListener listener) {
		// Keys are an identity hash followed by a path that starts with a slash, so the slash
		// stops hash 123 from matching hash 1234: "123/" is not a prefix of "1234/msg/getNewMsg".
		String prefix = System.identityHashCode(listener) + "/";
		synchronized (calls) {
			for (String key : new ArrayList<String>(calls.keySet())) {
				if (key.startsWith(prefix)) {
					calls.remove(key).cancel();
				}
			}
		}
	}


	/**
	 * Posts to the main looper; the result runs only if the Call recorded for the key is still
	 * this one, and the key is removed first. The listener runs after the lock is released, so its
	 * code can start or cancel requests freely.
	 */
	private void deliver(final Call call, final String key, final Runnable result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				synchronized (calls) {
					if (calls.get(key) != call) {
						return;
					}
					calls.remove(key);
				}
				result.run();
			}
		});
	}

	/**
	 * Joins the listener's identity hash with the path: 4567 and /space/myInfo give
	 * 4567/space/myInfo, so equal but distinct listener objects get different keys.
	 */
	private static String key(ResponseListener listener, String apiName) {
		return System.identityHashCode(listener) + apiName;
	}

	/**
	 * Gathers fields by reflection, walking from the concrete class up to but not including
	 * BaseRequest, so BaseRequest's own fields are never sent and a plain BaseRequest yields the
	 * body {}. Static and transient fields are skipped.
	 */
	private RequestBody buildBody(BaseRequest req) throws IOException {
		Map<String, Object> fields = new HashMap<String, Object>();
		InputStream stream = null;
		for (Class<?> c = req.getClass(); c != BaseRequest.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				Object value;
				try {
					value = field.get(req);
				} catch (IllegalAccessException e) {
					throw new IOException(e);
				}
				// Null values are dropped, which is how UploadMyInfoRequest sends only the fields
				// that were set; a primitive is never null and is always sent. Only one stream is
				// kept.
				if (value instanceof InputStream) {
					stream = (InputStream) value;
				} else if (value != null) {
					fields.put(field.getName(), value);
				}
			}
		}
		if (stream == null) {
			return RequestBody.create(JSON, gson.toJson(fields));
		}
		byte[] data;
		try {
			// The whole stream is read into memory and is closed even when reading fails.
			data = Okio.buffer(Okio.source(stream)).readByteArray();
		} finally {
			stream.close();
		}
		Object fileName = fields.get("fileName");
		MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
		// Each field becomes a text part through String.valueOf, so nested objects are sent by
		// their toString() and fileName is also sent as a text part.
		for (Map.Entry<String, Object> entry : fields.entrySet()) {
			multipart.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
		}
		// The file part is always named file; its filename is fileName, or file when fileName is
		// absent.
		multipart.addFormDataPart("file", fileName == null ? "file" : fileName.toString(), RequestBody.create(STREAM, data));
		return multipart.build();
	}
}
