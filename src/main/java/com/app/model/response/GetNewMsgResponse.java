/*
 * Holds the batch that RequestManager.requestNewMsg passes to MessageFilter.saveNewMessages. Each
 * list starts empty, so a key the server leaves out still gives an empty list instead of null; an
 * explicit JSON null would replace it.
 */
package com.app.model.response;

import com.app.model.Message;
import com.app.model.MsgBoxTweet;
import com.app.model.NewComment;

import java.util.ArrayList;

/**
 * 服务器上新到的消息（每条只下发一次），按种类：来信（文字、语音）、打招呼、问答（解锁）消息，每条带发来的会员；
 * 我的动态的新通知（unreadNum 为新的回应数）和新评论
 */
public class GetNewMsgResponse {
	/**
	 * Letters, say-hello messages and Q&A messages share the Message type but are kept in separate
	 * lists.
	 */
	private ArrayList<Message> listMsg = new ArrayList<Message>();
	private ArrayList<Message> listSayHello = new ArrayList<Message>();
	private ArrayList<Message> listQaMsg = new ArrayList<Message>();
	private ArrayList<MsgBoxTweet> listMsgBoxTweet = new ArrayList<MsgBoxTweet>();
	private ArrayList<NewComment> listNewComment = new ArrayList<NewComment>();

	public ArrayList<Message> getListMsg() {
		return listMsg;
	}

	public ArrayList<Message> getListSayHello() {
		return listSayHello;
	}

	public ArrayList<Message> getListQaMsg() {
		return listQaMsg;
	}

	public ArrayList<MsgBoxTweet> getListMsgBoxTweet() {
		return listMsgBoxTweet;
	}

	public ArrayList<NewComment> getListNewComment() {
		return listNewComment;
	}
}
