/*
 * Mailbox extras parsed by Gson into two lists; either one is null, not empty, when its key is
 * missing.
 */
package com.app.model.response;

import com.app.model.Advert;
import com.app.model.Search;

import java.util.ArrayList;

/**
 * 信箱的推荐用户和广告
 */
public class GetMsgCommonResponse {
	private ArrayList<Search> listUser;
	private ArrayList<Advert> listAdvert;

	public ArrayList<Search> getListUser() {
		return listUser;
	}

	public ArrayList<Advert> getListAdvert() {
		return listAdvert;
	}
}
