package com.yy.util.strings;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	/** 两者相同，都为 null 也算相同 */
	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
