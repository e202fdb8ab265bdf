package com.app.model;

import java.io.Serializable;

/**
 * 用户的基本资料：编号、昵称、性别、年龄、地区和头像
 */
public class UserBase implements Serializable {
	private String id;
	private String nickName;
	private int gender;
	private int age;
	private Area area;
	private Image image;

	public String getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public int getGender() {
		return gender;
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
}
