/*
 * Read-only bundle of popup texts, grouped by the prefixes one to four with one group per user
 * type, and set only by deserialization because it has no setters or constructor.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 小可爱弹窗四种用户类型的文字（内容中的 %s 填用户 ID）及服务
 */
public class NiceGirlInfo implements Serializable {
	/**
	 * Group one keeps its body as two strings, Txt1 and Txt2, as group three does; any %s in them
	 * is to be filled with the user id.
	 */
	private String oneContentTxt1;
	private String oneContentTxt2;
	private String oneBtnTxt;
	private String twoContentTxt;
	/**
	 * Token texts (two, four and four-2) belong to a group's content and are kept apart from its
	 * button text.
	 */
	private String twoTokenTxt;
	private String twoBtnTxt;
	private String threeContentTxt1;
	private String threeContentTxt2;
	private String threeBtnTxt;
	/**
	 * Group three has both a service id and a url, while group four has only a service id.
	 */
	private String threeServiceid;
	private String threeUrl;
	private String fourContentTxt;
	private String fourTokenTxt;
	private String fourTokenTxt2;
	private String fourBtnTxt;
	private String fourServiceid;

	public String getOneContentTxt1() {
		return oneContentTxt1;
	}

	public String getOneContentTxt2() {
		return oneContentTxt2;
	}

	public String getOneBtnTxt() {
		return oneBtnTxt;
	}

	public String getTwoContentTxt() {
		return twoContentTxt;
	}

	public String getTwoTokenTxt() {
		return twoTokenTxt;
	}

	public String getTwoBtnTxt() {
		return twoBtnTxt;
	}

	public String getThreeContentTxt1() {
		return threeContentTxt1;
	}

	public String getThreeContentTxt2() {
		return threeContentTxt2;
	}

	public String getThreeBtnTxt() {
		return threeBtnTxt;
	}

	public String getThreeServiceid() {
		return threeServiceid;
	}

	public String getThreeUrl() {
		return threeUrl;
	}

	public String getFourContentTxt() {
		return fourContentTxt;
	}

	public String getFourTokenTxt() {
		return fourTokenTxt;
	}

	public String getFourTokenTxt2() {
		return fourTokenTxt2;
	}

	public String getFourBtnTxt() {
		return fourBtnTxt;
	}

	public String getFourServiceid() {
		return fourServiceid;
	}
}
