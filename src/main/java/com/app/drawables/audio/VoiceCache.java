/*
 * Resolves a voice file name to a path under the app's private voice directory, returning only
 * files that already exist.
 */
package com.app.drawables.audio;

import com.yy.BaseApplication;

import java.io.File;

/**
 * 本机录下的语音文件（应用目录 voice/ 下，以文件名存放）
 */
public class VoiceCache {
	private static final VoiceCache instance = new VoiceCache();

	public static VoiceCache getInstance() {
		return instance;
	}

	/** 该文件名的本地语音路径，本地没有时为 null */
	public String getLocalPath(String fileName) {
		if (fileName == null) {
			return null;
		}
		File file = new File(new File(BaseApplication.getContext().getFilesDir(), "voice"), fileName);
		// Only an existing regular file counts. A directory with that name, or a missing file,
		// gives null.
		return file.isFile() ? file.getPath() : null;
	}
}
