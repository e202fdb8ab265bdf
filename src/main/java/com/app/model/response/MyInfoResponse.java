/*
 * My-space data fetched by RequestManager.requestMyInfo and parsed by Gson: the current user,
 * several advert slots and a reading entry.
 */
package com.app.model.response;

import com.app.model.Advert;
import com.app.model.User;

import java.util.List;

/**
 * 我的空间：当前用户，横幅广告（interval 为轮播秒数）、资料广告、推荐广告和阅读入口
 */
public class MyInfoResponse {
	private User user;
	private List<Advert> listAdv;
	private int interval;
	private Advert infoAdv;
	/**
	 * Recommended adverts, kept apart from the banner list listAdv and the single profile advert
	 * infoAdv.
	 */
	private List<Advert> spAdList;
	private String chuangYiReadTitle;
	private String chuangYiReadUrl;

	public User getUser() {
		return user;
	}

	public List<Advert> getListAdv() {
		return listAdv;
	}

	public int getInterval() {
		return interval;
	}

	public Advert getInfoAdv() {
		return infoAdv;
	}

	public List<Advert> getSpAdList() {
		return spAdList;
	}

	public String getChuangYiReadTitle() {
		return chuangYiReadTitle;
	}

	public String getChuangYiReadUrl() {
		return chuangYiReadUrl;
	}
}
