package com.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用户的基本信息：昵称、性别、年龄、头像、标签，是否已打过招呼
 */
public class UserBase implements Serializable {
	private String id;
	private int gender;
	private String nickName;
	private int age;
	private Area area;
	private Image image;
	private int isHot;
	private int isVideoUser;
	private List<String> labelList;
	private boolean sayHello;

	public String getId() {
		return id;
	}

	public int getGender() {
		return gender;
	}

	public String getNickName() {
		return nickName;
	}

	public int getAge() {
		return age;
	}

	public Area getArea() {
		return area;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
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
