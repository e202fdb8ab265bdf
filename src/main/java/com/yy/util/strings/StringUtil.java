package com.yy.util.strings;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}
}
