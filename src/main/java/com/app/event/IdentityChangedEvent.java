/*
 * The name and ID number are public fields that any subscriber can read or overwrite.
 */
package com.app.event;

/**
 * 身份认证信息变更
 */
public class IdentityChangedEvent {
	public String idName;
	public String idNumber;

	public IdentityChangedEvent(String idName, String idNumber) {
		this.idName = idName;
		this.idNumber = idNumber;
	}
}
