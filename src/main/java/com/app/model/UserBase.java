package com.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * 列表中的用户：头像、昵称、年龄、标签，是否已打过招呼
 */
public class UserBase implements Serializable {
	private String id;
	private String nickName;
	private int age;
	private Image image;
	private int isHot;
	private int isVideoUser;
	private List<String> labelList;
	private boolean sayHello;

	public String getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public int getAge() {
		return age;
	}

	public Image getImage() {
		return image;
	}

	public int getIsHot() {
		return isHot;
	}

	public int getIsVideoUser() {
		return isVideoUser;
	}

	public List<String> getLabelList() {
		return labelList;
	}

	public boolean isSayHello() {
		return sayHello;
	}

	public void setSayHello(boolean sayHello) {
		this.sayHello = sayHello;
	}
}
