/*
 * Sends video files, and a query for video details, to an upload service, using one shared OkHttp
 * client and asynchronous calls. uploadVideo builds form fields from a video bean and the current
 * user. uploadFile wraps a single path in a list. uploadFiles checks the network and the files,
 * then posts a multipart form to the "/upload" path. fetchVideoDetail posts URL-encoded fields
 * through postBody. Problems found before sending reach callback.onFailure with a null Call and an
 * ApiError, which must therefore be an IOException. Network results are passed through from
 * OkHttp's background callback threads.
 */
package com.zallario;

import android.os.Build;

import com.app.YYApplication;
import com.app.drawables.SignatureUtil;
import com.app.drawables.settings.ImageLoader;
import com.app.model.BaseVideoBean;
import com.yy.BaseApplication;
import com.yy.error.ApiError;
import com.yy.util.net.NetworkChecker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 视频上传器 支持多文件上传 异步方式上传
 *
 */
public class VideoUploader {
    /**
     * Every request shares this one client, which has a 30s connect timeout and 60s read and write
     * timeouts.
     */
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .build();

    public static void uploadVideo(BaseVideoBean videoBean, final Callback callback) {
        Map<String, Object> params = new HashMap<>();
        // Values are Objects here; addFormFields later turns each one into text with toString().
        // userId is added only when a user is logged in.
        params.put("product", 3);
        params.put("playTime", videoBean.getDuration());
        params.put("timeout", 0);
        params.put("height", videoBean.getHeight());
        params.put("width", videoBean.getWidth());
        params.put("secretKey", SignatureUtil.getSecretKey(3));
        if (YYApplication.getInstance().getCurrentUser() != null) {
            params.put("userId", YYApplication.getInstance().getCurrentUser().getId());
        }
        uploadFile(params, videoBean.getFilePath(), callback);
    }

    public static void uploadFile(Map<String, Object> formFields, String filePath, final Callback callback) {
        List<String> paths = new ArrayList<>();
        // A null path becomes an empty string, which gives a File that does not exist. The file
        // check then reports code 10004, instead of new File(null) throwing a
        // NullPointerException.
        if (filePath == null) {
            filePath = "";
        }
        paths.add(filePath);
        uploadFiles(formFields, paths, callback);
    }

    /**
     * @param formFields http表单参数
     * @param filePaths  上传的文件路径
     */
    public static void uploadFiles(Map<String, Object> formFields, List<String> filePaths, final Callback callback) {
        NetworkChecker networkChecker = new NetworkChecker(BaseApplication.getContext());
        // Being offline stops the upload only above SDK 10. On older versions the request is sent
        // anyway and fails through OkHttp.
        if (!networkChecker.isNetworkAvailable() && Build.VERSION.SDK_INT > 10) {
            ApiError err = new ApiError(10002, "网络连接失败，请检查网络是否可用", "网络连接失败，请检查网络是否可用", false);
            if (callback != null) {
                callback.onFailure(null, err);
            }
            return;
        }

        if (filePaths == null || filePaths.isEmpty()) {
            ApiError err = new ApiError(10003, "请选择文件", "文件为空", false);
            if (callback != null) {
                callback.onFailure(null, err);
            }
            return;
        }
        // Files that pass the check; the break at the first that fails leaves the list short.
        List<File> checkedFiles = new ArrayList<File>();
        for (String filePath : filePaths) {
            File fileToUpload = new File(filePath);
            if (!fileToUpload.exists() || !fileToUpload.isFile()) {
                break;
            } else {
                checkedFiles.add(fileToUpload);
            }
        }
        // a missing or non-regular file stops the whole upload
        if (checkedFiles.size() != filePaths.size()) {
            if (callback != null) {
                callback.onFailure(null, new ApiError(10004, "文件出错", "文件出错", false));
            }
            return;
        }

        // Every file is sent with this generic binary type, whatever its extension.
        String fileType = "application/octet-stream";

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        if (formFields != null) {
            addFormFields(formFields, builder);
        }

        for (int i = 0; i < checkedFiles.size(); i++) {
            File file = checkedFiles.get(i);
            RequestBody fileBody = RequestBody.create(MediaType.parse(fileType), file);
            String fileName = file.getName();
            // The parts are named file0, file1 and so on in list order, and each carries the
            // file's own name as its filename.
            builder.addFormDataPart(("file" + i), fileName, fileBody);
        }

        // 发送请求获取服务器返回
        Request request = new Request.Builder()
                .url(getUploadUrl() + "/upload")
                .post(builder.build())
                .build();

        Call call = httpClient.newCall(request);
        // This wrapper allows a null callback and otherwise passes each result through unchanged.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    callback.onResponse(call, response);
                }
            }
        });
    }

    private static void addFormFields(Map<String, Object> formFields, MultipartBody.Builder builder) {
        if (formFields != null) {
            for (Map.Entry<String, Object> field : formFields.entrySet()) {
                String key = field.getKey();
                Object valueObj = field.getValue();
                // A null value is sent as an empty string rather than being skipped.
                String value = valueObj == null ? "" : valueObj.toString();
                builder.addPart(MultipartBody.Part.createFormData(key, value));
            }
        }
    }

    public static void fetchVideoDetail(final Callback callback) {
        Map<String, String> params = new HashMap<>();
        // FormBody takes only strings, so "product" is given as text here, unlike in uploadVideo.
        params.put("product", "3");
        params.put("secretKey", SignatureUtil.getSecretKey(3));
        if (YYApplication.getInstance().getCurrentUser() != null) {
            params.put("userId", YYApplication.getInstance().getCurrentUser().getId());
        }
        postBody(getUploadUrl() + "/videoDetail", buildFormBody(params), callback);
    }

    /**
     * This runs the same offline check as uploadFiles, then posts any ready-made body to the given
     * URL.
     */
    public static void postBody(String url, RequestBody requestBody, final Callback callback) {
        NetworkChecker networkChecker = new NetworkChecker(BaseApplication.getContext());
        if (!networkChecker.isNetworkAvailable() && Build.VERSION.SDK_INT > 10) {
            ApiError err = new ApiError(10002, "网络连接失败，请检查网络是否可用", "网络连接失败，请检查网络是否可用", false);
            if (callback != null) {
                callback.onFailure(null, err);
            }
            return;
        }

        Request request = new Request.Builder().post(requestBody).url(url).build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    callback.onResponse(call, response);
                }
            }
        });
    }

    /** 上传服务地址：设置项 "video_upload_url"，未设置时为默认地址 */
    private static String getUploadUrl() {
        // The setting is read again on every call, so a change affects the next request.
        return ImageLoader.getInstance().getString("video_upload_url", "https://vupload.example");
    }

    private static RequestBody buildFormBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> field : params.entrySet()) {
            builder.add(field.getKey(), field.getValue());
        }
        // "format" is appended after the caller's fields. If the map also has "format", both pairs
        // are sent, because FormBody.Builder.add appends rather than replaces.
        builder.add("format", "json");

        return builder.build();
    }
}
