package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户
 */
public class User extends UserBase implements Serializable {
	private String name;
	private String mobile;
	private String cardNo;
	private int isVerifyIdentity;
	private int isVerifyMobile;
	private int infoLevel;
	private String nameState;
	private String birthday;
	private int constellation;
	private String monologue;
	private String height;
	private String weight;
	private int bloodType;
	private Area nativePlace;
	private List<String> listDisposition;
	private List<String> listHobby;
	private String diploma;
	private String work;
	private String income;
	private String maritalStatus;
	private String charm;
	private String houseStatus;
	private String yiDiLian;
	private String iLikeType;
	private String premaritalSex;
	private String parentsLiveWith;
	private String childStatus;
	private MatcherInfo matcherInfo;
	private CareAbout careAbout;
	private List<Image> listImage = new ArrayList<Image>();
	private int isVerifyQQ;
	private int isMatchmakerUser;
	private String account;
	private String password;
	private int isBeanUser;
	private int beanCurrencyCount;
	private int isVipUser;
	private int isMonthly;
	private int level;
	private int isAuthentication;
	private int isSetLabel;
	private long followNum;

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

	public String getNameState() {
		return nameState;
	}

	public String getBirthday() {
		return birthday;
	}

	public int getConstellation() {
		return constellation;
	}

	public String getMonologue() {
		return monologue;
	}

	public String getHeight() {
		return height;
	}

	public String getWeight() {
		return weight;
	}

	public int getBloodType() {
		return bloodType;
	}

	public Area getNativePlace() {
		return nativePlace;
	}

	public List<String> getListDisposition() {
		return listDisposition;
	}

	public List<String> getListHobby() {
		return listHobby;
	}

	public String getDiploma() {
		return diploma;
	}

	public String getWork() {
		return work;
	}

	public String getIncome() {
		return income;
	}

	public String getMaritalStatus() {
		return maritalStatus;
	}

	public String getCharm() {
		return charm;
	}

	public String getHouseStatus() {
		return houseStatus;
	}

	public String getYiDiLian() {
		return yiDiLian;
	}

	public String getiLikeType() {
		return iLikeType;
	}

	public String getPremaritalSex() {
		return premaritalSex;
	}

	public String getParentsLiveWith() {
		return parentsLiveWith;
	}

	public String getChildStatus() {
		return childStatus;
	}

	public MatcherInfo getMatcherInfo() {
		return matcherInfo;
	}

	public void setMatcherInfo(MatcherInfo matcherInfo) {
		this.matcherInfo = matcherInfo;
	}

	public CareAbout getCareAbout() {
		return careAbout;
	}

	public void setCareAbout(CareAbout careAbout) {
		this.careAbout = careAbout;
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

	public int getIsBeanUser() {
		return isBeanUser;
	}

	public int getBeanCurrencyCount() {
		return beanCurrencyCount;
	}

	public int getIsVipUser() {
		return isVipUser;
	}

	public int getIsMonthly() {
		return isMonthly;
	}

	public int getLevel() {
		return level;
	}

	public int getIsAuthentication() {
		return isAuthentication;
	}

	public int getIsSetLabel() {
		return isSetLabel;
	}

	public long getFollowNum() {
		return followNum;
	}

	public void setFollowNum(long followNum) {
		this.followNum = followNum;
	}

	/** 相册照片，不为 null */
	public List<Image> getListImage() {
		return listImage;
	}

	public void setListImage(List<Image> listImage) {
		this.listImage = listImage;
	}

	public int getIsVerifyQQ() {
		return isVerifyQQ;
	}

	public void setIsVerifyQQ(int isVerifyQQ) {
		this.isVerifyQQ = isVerifyQQ;
	}

	public int getIsMatchmakerUser() {
		return isMatchmakerUser;
	}

	public void setIsMatchmakerUser(int isMatchmakerUser) {
		this.isMatchmakerUser = isMatchmakerUser;
	}
}
