/*
 * Holds partner criteria: an area, age and height ranges, a minimum education level and an income
 * level. Any value of 0 means no limit. For example, minAge 0 with maxAge 30 means up to 30.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 择偶条件：地区、年龄和身高范围、最低学历、收入，0 为不限
 */
public class MatcherInfo implements Serializable {
	private Area area;
	private int minAge;
	private int maxAge;
	private int minHeight;
	private int maxHeight;
	private int minimumDiploma;
	private int income;

	public Area getArea() {
		return area;
	}

	public void setArea(Area area) {
		this.area = area;
	}

	public int getMinAge() {
		return minAge;
	}

	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}

	public int getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	public int getMinHeight() {
		return minHeight;
	}

	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public int getMinimumDiploma() {
		return minimumDiploma;
	}

	public void setMinimumDiploma(int minimumDiploma) {
		this.minimumDiploma = minimumDiploma;
	}

	public int getIncome() {
		return income;
	}

	public void setIncome(int income) {
		this.income = income;
	}
}
