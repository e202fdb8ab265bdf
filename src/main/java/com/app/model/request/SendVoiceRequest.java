/*
 * Holds the caller's open InputStream without reading or closing it, so the caller owns the stream
 * and must keep it open until the request is sent.
 */
package com.app.model.request;

import java.io.InputStream;

/**
 * 给用户发一条语音：录音文件和时长（秒）
 */
public class SendVoiceRequest extends BaseRequest {
	private String uid;
	private int audioTime;
	private InputStream file;
	private String fileName;

	public SendVoiceRequest(String uid, int audioTime, InputStream file, String fileName) {
		super("/msg/sendVoice");
		this.uid = uid;
		this.audioTime = audioTime;
		this.file = file;
		this.fileName = fileName;
	}
}
