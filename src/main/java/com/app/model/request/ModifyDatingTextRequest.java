/*
 * Seven string parameters in one call; the constructor order matches the field order, and because
 * all are String, a swap still compiles.
 */
package com.app.model.request;

/**
 * 修改红娘自述：性格、品质、称呼、老家、现居地、职业、工作单位
 */
public class ModifyDatingTextRequest extends BaseRequest {
	private String character;
	private String quality;
	private String name;
	/**
	 * nativePlace and area are plain strings here, unlike the Area objects on User.
	 */
	private String nativePlace;
	private String area;
	private String work;
	private String unit;

	public ModifyDatingTextRequest(String character, String quality, String name, String nativePlace, String area, String work, String unit) {
		super("/setting/modifyDatingText");
		this.character = character;
		this.quality = quality;
		this.name = name;
		this.nativePlace = nativePlace;
		this.area = area;
		this.work = work;
		this.unit = unit;
	}
}
