/*
 * Password-free payment result held in a nested object; noPasswordStatus is null if the server
 * omits it, and its flag is compared as text.
 */
package com.app.model.response;

/**
 * 免密支付的结果
 */
public class GoNoPasswordPayResponse {
	private NoPasswordStatus noPasswordStatus;

	public NoPasswordStatus getNoPasswordStatus() {
		return noPasswordStatus;
	}

	/** 提示和结果，flag "1" 为支付成功 */
	public static class NoPasswordStatus {
		private String msg;
		private String flag;

		public String getMsg() {
			return msg;
		}

		public String getFlag() {
			return flag;
		}
	}
}
