/*
 * String checks, plus builders of SpannableStrings that recolor, and optionally resize,
 * occurrences of a substring. highlight marks every occurrence and takes its size in sp, while
 * getColorText marks only the first occurrence and takes its size in pixels.
 */
package com.yy.util.strings;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	/** 两者相同，都为 null 也算相同 */
	public static boolean isEqual(String a, String b) {
		// Null-safe equality: (null, null) gives true and (null, "a") gives false.
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * 文字中每处 key 换成 color 色；textSize 大于 0 时这几处也换成该字号（sp，按 context 的屏幕换算），否则字号不变
	 */
	public static CharSequence highlight(String text, Context context, String key, float textSize, int color) {
		SpannableString spannable = new SpannableString(text);
		// The search resumes after the end of each match, so matches never overlap: in "aaa" the
		// key "aa" is marked once, at 0.
		for (int start = text.indexOf(key); start >= 0; start = text.indexOf(key, start + key.length())) {
			spannable.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (textSize > 0) {
				int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics());
				spannable.setSpan(new AbsoluteSizeSpan(size), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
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
		// sizeText is looked up separately from colorText, so it can be a different substring and
		// the two spans may overlap.
		if (sizeText != null && textSize > 0 && text.contains(sizeText)) {
			start = text.indexOf(sizeText);
			spannable.setSpan(new AbsoluteSizeSpan(textSize), start, start + sizeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
}
