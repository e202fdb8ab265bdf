/*
 * Describes one video to upload: its file path, duration, width and height. All four are set in
 * the constructor and have no setters, so the values are fixed once created.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 待上传的视频：文件路径、时长和画面尺寸
 */
public class BaseVideoBean implements Serializable {
	private String filePath;
	private int duration;
	private int width;
	private int height;

	public BaseVideoBean(String filePath, int duration, int width, int height) {
		this.filePath = filePath;
		this.duration = duration;
		this.width = width;
		this.height = height;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getDuration() {
		return duration;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
