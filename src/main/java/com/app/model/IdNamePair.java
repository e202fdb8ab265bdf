/*
 * One dictionary entry with a string id and a name. The check field is mutable so multi-select
 * lists can keep each item's ticked state.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 字典项：编号、名称，以及多选时的勾选状态
 */
public class IdNamePair implements Serializable {
	private String id;
	private String name;
	private boolean check;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
