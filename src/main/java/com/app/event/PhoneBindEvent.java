/*
 * The bound phone number is a public mutable field.
 */
package com.app.event;

/**
 * 手机绑定成功
 */
public class PhoneBindEvent {
	public String phone;

	public PhoneBindEvent(String phone) {
		this.phone = phone;
	}
}
