/*
 * Read-only text bundle for the super greeting popup, set by deserialization; groups one to four
 * hold the texts for each case, and totalTitle is their common heading.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 超级招呼付费弹窗的文字，totalFlag 为 1 时开放
 */
public class OnlineGirlInfo implements Serializable {
	/**
	 * An int defaults to 0 when the payload leaves it out, so a missing totalFlag keeps the
	 * feature closed.
	 */
	private int totalFlag;
	private String totalTitle;
	private String oneContentTxt;
	private String oneBtnTxt;
	private String twoContentTxt;
	private String twoTokenTxt;
	private String twoBtnTxt;
	private String threeContentTxt;
	private String threeTokenTxt;
	private String threeBtnTxt;
	/**
	 * Group four holds two offers, each with its own content, button and service id, marked with
	 * the suffixes 1 and 2.
	 */
	private String fourContentTxt1;
	private String fourBtnTxt1;
	private String fourServiceid1;
	private String fourContentTxt2;
	private String fourBtnTxt2;
	private String fourServiceid2;

	public int getTotalFlag() {
		return totalFlag;
	}

	public String getTotalTitle() {
		return totalTitle;
	}

	public String getOneContentTxt() {
		return oneContentTxt;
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

	public String getThreeContentTxt() {
		return threeContentTxt;
	}

	public String getThreeTokenTxt() {
		return threeTokenTxt;
	}

	public String getThreeBtnTxt() {
		return threeBtnTxt;
	}

	public String getFourContentTxt1() {
		return fourContentTxt1;
	}

	public String getFourBtnTxt1() {
		return fourBtnTxt1;
	}

	public String getFourServiceid1() {
		return fourServiceid1;
	}

	public String getFourContentTxt2() {
		return fourContentTxt2;
	}

	public String getFourBtnTxt2() {
		return fourBtnTxt2;
	}

	public String getFourServiceid2() {
		return fourServiceid2;
	}
}
