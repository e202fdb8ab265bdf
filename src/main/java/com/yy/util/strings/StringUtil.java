package com.yy.util.strings;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	/** null、空串或只有空白 */
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	/** text 中第一处 colorText 以 color 显示；有 sizeText 且 textSize 大于 0 时，其第一处以 textSize（像素）显示 */
	public static CharSequence getColorText(String text, String sizeText, String colorText, int textSize, int color) {
		SpannableString spannable = new SpannableString(text);
		int start = text.indexOf(colorText);
		if (start >= 0) {
			spannable.setSpan(new ForegroundColorSpan(color), start, start + colorText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (sizeText != null && textSize > 0 && text.contains(sizeText)) {
			start = text.indexOf(sizeText);
			spannable.setSpan(new AbsoluteSizeSpan(textSize), start, start + sizeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
}
