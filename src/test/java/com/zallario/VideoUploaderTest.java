/*
 * Robolectric tests for VideoUploader's static calls, run against the ServerRule server. Before
 * each test the server's address is stored as video_upload_url. Result collects what an OkHttp
 * Callback receives and lets a test wait for it. One test uploads a video, fetches its detail and
 * uploads two files, checking the fields and multipart parts that the server answers with. The
 * other checks the ApiError numbers for an empty file list, a missing file and no network.
 */
package com.zallario;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.app.ServerRule;
import com.app.drawables.SignatureUtil;
import com.app.drawables.settings.ImageLoader;
import com.app.model.BaseVideoBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.error.ApiError;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class VideoUploaderTest {
	@Rule
	public ServerRule server = new ServerRule();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Keeps what the uploader reports (on an OkHttp thread, or at once for a check that fails). */
	private static class Result implements Callback {
		/**
		 * Volatile because the callback writes these fields on another thread while await polls
		 * them on the test thread.
		 */
		volatile IOException error;
		volatile JsonObject body;

		@Override
		public void onFailure(Call call, IOException e) {
			error = e;
		}

		@Override
		public void onResponse(Call call, Response response) throws IOException {
			// The body is read only once, and it must parse as a JSON object.
			body = JsonParser.parseString(response.body().string()).getAsJsonObject();
		}

		/**
		 * Returns null when the call failed, and the exception is then left in error.
		 */
		JsonObject await() {
			ServerRule.await(() -> body != null || error != null);
			return body;
		}

		int errorNo() {
			await();
			// Assumes the failure is an ApiError; any other IOException fails the cast.
			return ((ApiError) error).getErrorNo();
		}
	}

	@Before
	public void setUp() {
		// Set before each test so that every upload in it goes to the local server.
		ImageLoader.getInstance().putString("video_upload_url", server.server.getUrl());
	}

	private File file(String name, String content) throws IOException {
		File file = folder.newFile(name);
		// The content is written as UTF-8, so "video-bytes" is 11 bytes, which is the size the
		// server reports for its part.
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return file;
	}

	@Test
	public void uploadsAVideoAndFilesAndFetchesTheVideoDetail() throws IOException {
		server.login("{\"id\":\"7\"}");
		String path = file("a.mp4", "video-bytes").getPath();
		Result upload = new Result();
		// The bean's duration, width and height come back as the video's playTime, width and
		// height.
		VideoUploader.uploadVideo(new Gson().fromJson("{\"filePath\":\"" + path + "\",\"duration\":15,\"width\":480,\"height\":640}", BaseVideoBean.class), upload);
		JsonObject video = upload.await().getAsJsonObject("video");
		// The upload also sends product 3, timeout 0 and userId 7, the logged-in user.
		assertEquals("3 15 0 640 480 7", video.get("product").getAsString() + " " + video.get("playTime").getAsString() + " " + video.get("timeout").getAsString()
				+ " " + video.get("height").getAsString() + " " + video.get("width").getAsString() + " " + video.get("userId").getAsString());
		// The secret key is the one SignatureUtil gives for product 3.
		assertEquals(SignatureUtil.getSecretKey(3), video.get("secretKey").getAsString());
		// Only the part name and size are compared; the video file goes as part file0 of 11 bytes.
		assertEquals("{\"part\":\"file0\",\"size\":11}", withoutUrl(video.getAsJsonArray("files").get(0)));

		Result detail = new Result();
		VideoUploader.fetchVideoDetail(detail);
		assertEquals("15", detail.await().getAsJsonObject("video").get("playTime").getAsString());
		// The detail request is sent with format set to json.
		assertEquals("json", server.server.getReceived("/videoDetail").get("format").getAsString());

		Result files = new Result();
		// Extra fields go out beside the files, and the parts are numbered in list order, so
		// c.jpg, with 2 bytes, becomes file1.
		VideoUploader.uploadFiles(Collections.<String, Object>singletonMap("type", "album"),
				Arrays.asList(file("b.jpg", "b").getPath(), file("c.jpg", "cc").getPath()), files);
		JsonObject stored = files.await().getAsJsonObject("video");
		assertEquals("album", stored.get("type").getAsString());
		JsonArray parts = stored.getAsJsonArray("files");
		assertEquals("{\"part\":\"file1\",\"size\":2}", withoutUrl(parts.get(1)));
	}

	private static String withoutUrl(Object part) {
		// Works on a deep copy so the parsed answer is not changed.
		JsonObject json = ((JsonObject) part).deepCopy();
		json.remove("url");
		return json.toString();
	}

	@Test
	public void checksReportTheirApiError() throws IOException {
		Result noFiles = new Result();
		// An empty file list fails at once with 10003. A null callback must not make the same call
		// throw.
		VideoUploader.uploadFiles(null, new ArrayList<String>(), noFiles);
		assertEquals(10003, noFiles.errorNo());
		VideoUploader.uploadFiles(null, new ArrayList<String>(), null);

		Result missing = new Result();
		// A path with no file behind it is reported as 10004.
		VideoUploader.uploadFile(null, new File(folder.getRoot(), "gone.mp4").getPath(), missing);
		assertEquals(10004, missing.errorNo());

		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without an active network, both a file upload and a detail fetch report 10002.
		shadowOf(manager).setActiveNetworkInfo(null);
		Result offline = new Result();
		VideoUploader.uploadFile(null, file("a.mp4", "v").getPath(), offline);
		assertEquals(10002, offline.errorNo());
		Result offlineDetail = new Result();
		VideoUploader.fetchVideoDetail(offlineDetail);
		assertEquals(10002, offlineDetail.errorNo());
	}
}
