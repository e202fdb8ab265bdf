/*
 * Collects profile edits for the uploadMyInfo endpoint through setters. Every field is a reference
 * type, so an unset field stays null and RequestManager.buildBody drops it, leaving a JSON body
 * with only the keys that were set. A request sent with no setter called posts an empty object.
 * Fields are read by reflection under their declared names, so renaming one changes the JSON key
 * the server receives.
 */
package com.app.model.request;

import com.app.model.Area;
import com.app.model.CareAbout;
import com.app.model.MatcherInfo;

import java.util.ArrayList;

/**
 * 修改我的资料：只发送设置过的字段，未设置的（null）不发送
 */
public class UploadMyInfoRequest extends BaseRequest {
	private String monologue;
	private String nickName;
	private String birthday;
	private String height;
	private String weight;
	/**
	 * These are Integer, not int, because a primitive would be 0 when unset and would then always
	 * be sent.
	 */
	private Integer bloodType;
	private Integer diploma;
	private Integer work;
	private Integer income;
	private Integer charm;
	private Integer maritalStatus;
	private Integer houseStatus;
	private Integer yiDiLian;
	private Integer iLikeType;
	private Integer premaritalSex;
	private Integer parentsLiveWith;
	private Integer childStatus;
	/**
	 * Gson writes the lists as JSON arrays of numbers; an empty list is still sent as [], and only
	 * null is left out.
	 */
	private ArrayList<Integer> listDisposition;
	private ArrayList<Integer> listHobby;
	/**
	 * Nested objects are sent as JSON objects that Gson builds from their own fields.
	 */
	private Area area;
	private Area nativePlace;
	private MatcherInfo matcherInfo;
	private CareAbout careAbout;

	public UploadMyInfoRequest() {
		super("/setting/uploadMyInfo");
	}

	public void setMonologue(String monologue) {
		this.monologue = monologue;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setBloodType(Integer bloodType) {
		this.bloodType = bloodType;
	}

	public void setDiploma(Integer diploma) {
		this.diploma = diploma;
	}

	public void setWork(Integer work) {
		this.work = work;
	}

	public void setIncome(Integer income) {
		this.income = income;
	}

	public void setCharm(Integer charm) {
		this.charm = charm;
	}

	public void setMaritalStatus(Integer maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public void setHouseStatus(Integer houseStatus) {
		this.houseStatus = houseStatus;
	}

	public void setYiDiLian(Integer yiDiLian) {
		this.yiDiLian = yiDiLian;
	}

	/**
	 * The setter name keeps the lower-case i, but the field, and so the JSON key, is iLikeType.
	 */
	public void setiLikeType(Integer iLikeType) {
		this.iLikeType = iLikeType;
	}

	public void setPremaritalSex(Integer premaritalSex) {
		this.premaritalSex = premaritalSex;
	}

	public void setParentsLiveWith(Integer parentsLiveWith) {
		this.parentsLiveWith = parentsLiveWith;
	}

	public void setChildStatus(Integer childStatus) {
		this.childStatus = childStatus;
	}

	public void setListDisposition(ArrayList<Integer> listDisposition) {
		this.listDisposition = listDisposition;
	}

	public void setListHobby(ArrayList<Integer> listHobby) {
		this.listHobby = listHobby;
	}

	public void setArea(Area area) {
		this.area = area;
	}

	public void setNativePlace(Area nativePlace) {
		this.nativePlace = nativePlace;
	}

	public void setMatcherInfo(MatcherInfo matcherInfo) {
		this.matcherInfo = matcherInfo;
	}

	public void setCareAbout(CareAbout careAbout) {
		this.careAbout = careAbout;
	}
}
