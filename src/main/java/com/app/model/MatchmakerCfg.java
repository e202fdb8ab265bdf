/*
 * Holds a matchmaker's profile fields, each with a getter and setter. The only exception is
 * serviceResult, which can only be read.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 红娘资料：自述的各项和红娘服务说明
 */
public class MatchmakerCfg implements Serializable {
	private String character;
	private String quality;
	private String work;
	private String area;
	private String nativePlace;
	private String name;
	private String unit;
	private String serviceResult;

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getWork() {
		return work;
	}

	public void setWork(String work) {
		this.work = work;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getNativePlace() {
		return nativePlace;
	}

	public void setNativePlace(String nativePlace) {
		this.nativePlace = nativePlace;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getServiceResult() {
		return serviceResult;
	}
}
