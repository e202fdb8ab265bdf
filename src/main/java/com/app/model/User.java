package com.app.model;

import java.io.Serializable;

/**
 * 用户
 */
public class User implements Serializable {
	private String id;
	private String name;
	private int gender;
	private String mobile;
	private String cardNo;
	private int isVerifyIdentity;
	private int isVerifyMobile;
	private int infoLevel;
	private Image image;
	private String account;
	private String password;

	public String getId() {
		return id;
	}

	public int getGender() {
		return gender;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public int getIsVerifyIdentity() {
		return isVerifyIdentity;
	}

	public void setIsVerifyIdentity(int isVerifyIdentity) {
		this.isVerifyIdentity = isVerifyIdentity;
	}

	public int getIsVerifyMobile() {
		return isVerifyMobile;
	}

	public void setIsVerifyMobile(int isVerifyMobile) {
		this.isVerifyMobile = isVerifyMobile;
	}

	public int getInfoLevel() {
		return infoLevel;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}
}
