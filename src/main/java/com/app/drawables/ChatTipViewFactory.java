/*
 * Inflates the chat_tip_view layout, whose root must be a TextView because of the cast, and sets
 * the tip text on it.
 */
package com.app.drawables;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.R;

/**
 * 聊天列表里居中的提示条
 */
public class ChatTipViewFactory {

	public static View create(Context context, String text) {
		TextView view = (TextView) View.inflate(context, R.layout.chat_tip_view, null);
		view.setText(text);
		return view;
	}
}
