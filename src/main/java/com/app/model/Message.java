/*
 * One chat message as exchanged with the server and shown in the list. The fields cover text,
 * audio, image, video, Q&A, post-notice and sender content. Only the id, type, content, time, send
 * state, local flag, distance, audio-unread flag and reply list can be changed after creation.
 */
package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 聊天消息：msgType 为消息种类（3 为自己发出的文字），sendType 为发送状态（1 发送中，2 已发送，3 失败）
 */
public class Message implements Serializable {
	/**
	 * The message list deduplicator keeps the first message for each non-null id.
	 */
	private String id;
	private int msgType;
	private String content;
	private String createDate;
	private String previousTime;
	/**
	 * A local message can move from 1 (sending) to 2 (sent) or 3 (failed) through setSendType.
	 */
	private int sendType;
	/**
	 * True for a locally created message until the copy from the server replaces it.
	 */
	private boolean locationText;
	private String distance;
	private String msgTail;
	private String msgHint;
	private int isSayHelloMsg;
	private int bottleType;
	private HaveAnswer haveAnswer;
	private QaQuestion qaQuestion;
	private String audioUrl;
	private int audioTime;
	/**
	 * Changed through the setter once the voice message has been played.
	 */
	private boolean audioUnread;
	private TweetMsg tweetMsg;
	/**
	 * Can be replaced through the setter, so the list may be null before one is set.
	 */
	private ArrayList<String> listReply;
	private String introduce;
	private String matchInfo;
	private String imageUrl;
	private String vedioUrl;
	private UserBase userBase;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** 发送时间，"yyyy-MM-dd HH:mm:ss" */
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/** 列表里这一条所归的时间标题 */
	public String getPreviousTime() {
		return previousTime;
	}

	public void setPreviousTime(String previousTime) {
		this.previousTime = previousTime;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	/** 本地刚发出、还未从服务器取回的消息 */
	public boolean isLocationText() {
		return locationText;
	}

	public void setLocationText(boolean locationText) {
		this.locationText = locationText;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getMsgTail() {
		return msgTail;
	}

	public String getMsgHint() {
		return msgHint;
	}

	public int getIsSayHelloMsg() {
		return isSayHelloMsg;
	}

	public int getBottleType() {
		return bottleType;
	}

	public HaveAnswer getHaveAnswer() {
		return haveAnswer;
	}

	public QaQuestion getQaQuestion() {
		return qaQuestion;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	/** 语音时长（秒） */
	public int getAudioTime() {
		return audioTime;
	}

	public boolean isAudioUnread() {
		return audioUnread;
	}

	public void setAudioUnread(boolean audioUnread) {
		this.audioUnread = audioUnread;
	}

	public TweetMsg getTweetMsg() {
		return tweetMsg;
	}

	/** 推荐的回复语 */
	public ArrayList<String> getListReply() {
		return listReply;
	}

	public void setListReply(ArrayList<String> listReply) {
		this.listReply = listReply;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getMatchInfo() {
		return matchInfo;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getVedioUrl() {
		return vedioUrl;
	}

	/** 发来的会员（服务器下发的新消息带着） */
	public UserBase getUserBase() {
		return userBase;
	}
}
