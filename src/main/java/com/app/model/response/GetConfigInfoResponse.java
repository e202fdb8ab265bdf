/*
 * Runtime configuration fetched by RequestManager.requestConfig and stored in YYApplication for
 * the rest of the app to read. Gson fills each private field from the JSON key of the same name; a
 * key the server omits leaves an object or list null and an int 0. It does not extend
 * BaseResponse, so server errors are caught by RequestManager's errorNo check before any parsing.
 */
package com.app.model.response;

import com.app.model.OtherCfg;
import com.app.model.SignInfo;
import com.app.model.AboutCfg;
import com.app.model.MatchmakerCfg;
import com.app.model.NiceGirlInfo;
import com.app.model.OnlineGirlInfo;
import com.app.model.NewVipInfo;
import com.app.model.PayMaleCfg;
import com.app.model.PayUrlCfg;
import com.app.model.PhoneVerificationCfg;
import com.app.model.SayHelloCfg;

import java.util.List;

/**
 * 应用运行时配置
 */
public class GetConfigInfoResponse {
	private AboutCfg aboutCfg;
	private MatchmakerCfg matchmakerCfg;
	private String customerServiceUrl;
	private int isPayVersion;
	private List<String> labelList;
	private int isOpenSearch;
	private int isOpenLabel;
	private int isShowMemberCenter;
	private OtherCfg otherCfg;
	private SignInfo signInfo;
	private PayMaleCfg payMaleCfg;
	private SayHelloCfg sayHelloCfg;
	private PhoneVerificationCfg phoneVerificationCfg;
	private PayUrlCfg payUrlCfg;
	private NewVipInfo newVipInfo;
	/**
	 * Reuses GetQaTemplateResponse, so this nested JSON object is read for a listTemplate array.
	 */
	private GetQaTemplateResponse qaTemplate;
	private int isUnlockLetter;
	private NiceGirlInfo niceGirlInfo;
	private OnlineGirlInfo onlineGirlInfo;

	public AboutCfg getAboutCfg() {
		return aboutCfg;
	}

	public MatchmakerCfg getMatchmakerCfg() {
		return matchmakerCfg;
	}

	/**
	 * This is the only setter here, so matchmakerCfg is the one field that can be replaced after
	 * parsing; the change shows up wherever this same config object is held.
	 */
	public void setMatchmakerCfg(MatchmakerCfg matchmakerCfg) {
		this.matchmakerCfg = matchmakerCfg;
	}

	public String getCustomerServiceUrl() {
		return customerServiceUrl;
	}

	/** 1：付费版 */
	public int getIsPayVersion() {
		return isPayVersion;
	}

	public List<String> getLabelList() {
		return labelList;
	}

	public int getIsOpenSearch() {
		return isOpenSearch;
	}

	public int getIsOpenLabel() {
		return isOpenLabel;
	}

	public int getIsShowMemberCenter() {
		return isShowMemberCenter;
	}

	public OtherCfg getOtherCfg() {
		return otherCfg;
	}

	public SignInfo getSignInfo() {
		return signInfo;
	}

	public PayMaleCfg getPayMaleCfg() {
		return payMaleCfg;
	}

	public SayHelloCfg getSayHelloCfg() {
		return sayHelloCfg;
	}

	public PhoneVerificationCfg getPhoneVerificationCfg() {
		return phoneVerificationCfg;
	}

	public PayUrlCfg getPayUrlCfg() {
		return payUrlCfg;
	}

	public NewVipInfo getNewVipInfo() {
		return newVipInfo;
	}

	/** 免打扰问答的模板 */
	public GetQaTemplateResponse getQaTemplate() {
		return qaTemplate;
	}

	/** 1：男士解锁头像时可写解锁信 */
	public int getIsUnlockLetter() {
		return isUnlockLetter;
	}

	public NiceGirlInfo getNiceGirlInfo() {
		return niceGirlInfo;
	}

	public OnlineGirlInfo getOnlineGirlInfo() {
		return onlineGirlInfo;
	}
}
