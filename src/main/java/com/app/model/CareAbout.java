/*
 * Pairs a preference type with its selected options value. Both can be changed through setters.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 择偶看重的方面：类型及其选项
 */
public class CareAbout implements Serializable {
	private int type;
	private int options;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getOptions() {
		return options;
	}

	public void setOptions(int options) {
		this.options = options;
	}
}
