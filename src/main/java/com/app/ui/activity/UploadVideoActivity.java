/*
 * Lets the user pick a video with the system content picker and copies it into a cache file. It
 * reads the video's duration and size, then uploads it with VideoUploader behind a loading dialog.
 * Both upload outcomes funnel into done on the main thread. There it either toasts the error, or
 * posts EventVideoUser and closes the screen.
 */
package com.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;

import com.app.R;
import com.app.drawables.EventBus;
import com.app.drawables.ToastUtil;
import com.app.model.BaseVideoBean;
import com.app.model.OtherCfg;
import com.app.model.response.BaseResponse;
import com.app.ui.YYBaseActivity;
import com.app.video.EventVideoUser;
import com.google.gson.Gson;
import com.yy.util.file.FileUtils;
import com.zallario.VideoUploader;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 上传视频：用系统的选择器选一段视频，上传成功后发出 EventVideoUser 并关闭，失败时提示上传的错误
 */
public class UploadVideoActivity extends YYBaseActivity {
	/**
	 * Request code matched in onActivityResult, so results of other requests are ignored here.
	 */
	private static final int REQUEST_PICK_VIDEO = 0x3002;

	/** 运行时配置中打开了视频 */
	public static boolean videoFlag() {
		return OtherCfg.current().getVideoFlag() == 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackBarContentView(R.layout.upload_video_layout).setTitle(R.string.str_upload_video_title);
		findViewById(R.id.upload_video_pick).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQUEST_PICK_VIDEO);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, and results without a content Uri, end here quietly.
		if (requestCode != REQUEST_PICK_VIDEO || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			// The content is copied to a file first because MediaMetadataRetriever and
			// BaseVideoBean are both given a path; the timestamp in the name keeps each copy
			// apart.
			String path = FileUtils.copyToCache(this, data.getData(), "video_" + System.currentTimeMillis() + ".mp4");
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(path);
			// Duration comes in milliseconds and is cut to whole seconds, so 65400 becomes 65;
			// width and height pass through as read.
			upload(new BaseVideoBean(path, metadata(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION) / 1000,
					metadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), metadata(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
		} catch (IOException e) {
			ToastUtil.showToast(e.getMessage());
		}
	}

	private static int metadata(MediaMetadataRetriever retriever, int key) {
		String value = retriever.extractMetadata(key);
		// A missing key gives 0 rather than failing.
		return value == null ? 0 : Integer.parseInt(value);
	}

	private void upload(BaseVideoBean video) {
		showLoadingDialog("上传中...");
		// 结果在上传的线程（检查不过时在本线程）回来，转到主线程处理
		VideoUploader.uploadVideo(video, new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				done(e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// A body with isSucceed 1 counts as success and maps to a null error; any other
				// value passes the server's message on.
				BaseResponse result = new Gson().fromJson(response.body().string(), BaseResponse.class);
				done(result.getIsSucceed() == 1 ? null : result.getMsg());
			}
		});
	}

	/** error 为 null 时上传成功 */
	private void done(final String error) {
		// Dialog, toast and finish all touch the UI, so the whole outcome is handled in this one
		// posted runnable.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissLoadingDialog();
				if (error != null) {
					ToastUtil.showToast(error);
					return;
				}
				EventBus.getDefault().post(new EventVideoUser());
				finish();
			}
		});
	}
}
