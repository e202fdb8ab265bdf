/*
 * Downloads one file per intent on the IntentService worker thread, so intents are handled one
 * after another, off the main thread.
 */
package com.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * 下载服务：把 "url" 下载到应用的文件目录，文件名取地址的最后一段
 */
public class DownloadService extends IntentService {

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra("url");
		// A URL whose path ends in /files/app.apk saves to app.apk in the files directory,
		// replacing any file with that name.
		File file = new File(getFilesDir(), Uri.parse(url).getLastPathSegment());
		try {
			Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
			BufferedSink sink = Okio.buffer(Okio.sink(file));
			sink.writeAll(response.body().source());
			sink.close();
			response.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Removes the partly written file after a failure.
			file.delete();
		}
	}
}
