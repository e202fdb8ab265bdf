/*
 * Registration result that RegisterPkResponse can cache: the new user, several int flags that read
 * 0 when missing, a red-packet offer, a user list and labels.
 */
package com.app.model.response;

import com.app.model.RegRedPacketInfo;
import com.app.model.User;

import java.util.List;

/**
 * 注册结果：新用户及注册后的设置
 */
public class RegisterResponse {
	private User user;
	private int isShowSayHelloButlerDialog;
	private int isUploadPhotoUserInfoFlag;
	private RegRedPacketInfo regRedPacket;
	private int isShowLBS;
	/**
	 * These are full User objects, not the UserBase used by search results.
	 */
	private List<User> listUser;
	private List<String> listRegPkLabel;

	public User getUser() {
		return user;
	}

	public int getIsShowSayHelloButlerDialog() {
		return isShowSayHelloButlerDialog;
	}

	public int getIsUploadPhotoUserInfoFlag() {
		return isUploadPhotoUserInfoFlag;
	}

	public RegRedPacketInfo getRegRedPacket() {
		return regRedPacket;
	}

	public int getIsShowLBS() {
		return isShowLBS;
	}

	public List<User> getListUser() {
		return listUser;
	}

	public List<String> getListRegPkLabel() {
		return listRegPkLabel;
	}
}
