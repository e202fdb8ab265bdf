/*
 * Replaces smiley codes inside text with inline images, where CODES[i] is drawn with IMAGES[i].
 * One shared instance holds the application context used to build the image spans.
 */
package com.app.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.app.R;

/**
 * 表情：把文字里的表情代码（如 [微笑]）换成表情图
 */
public class SmileyParser {
	private static final String[] CODES = {"[微笑]", "[大笑]", "[害羞]"};
	private static final int[] IMAGES = {R.drawable.smiley_0, R.drawable.smiley_1, R.drawable.smiley_2};
	private static SmileyParser instance;

	private final Context context;

	private SmileyParser(Context context) {
		// The application context keeps the long-lived instance from holding an activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized SmileyParser getInstance(Context context) {
		if (instance == null) {
			instance = new SmileyParser(context);
		}
		return instance;
	}

	public CharSequence addSmileySpans(CharSequence text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		String plain = text.toString();
		for (int i = 0; i < CODES.length; i++) {
			// Each search resumes one past the last hit. Example: in "a[微笑]" the code starts at 1,
			// so the span covers 1 to 5, the whole code.
			for (int at = plain.indexOf(CODES[i]); at >= 0; at = plain.indexOf(CODES[i], at + 1)) {
				builder.setSpan(new ImageSpan(context, IMAGES[i]), at, at + CODES[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}
}
