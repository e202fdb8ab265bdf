/*
 * Head menu hint plus a Tool that acts on it: click picks a screen from typeInt and starts it, and
 * close stores a flag through the string store of ImageLoader.
 */
package com.app.model.db;

import android.content.Context;
import android.content.Intent;

import com.app.drawables.settings.ImageLoader;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.NotificationActivity;
import com.app.ui.activity.VisitorMeActivity;

import java.io.Serializable;

/**
 * 顶部菜单的一条提示：文字和类型（1 消息，2 访客，其他为通知）
 */
public class DBHeadMenu implements Serializable {
	private String text;
	private int typeInt;

	public String getText() {
		return text;
	}

	public int getTypeInt() {
		return typeInt;
	}

	public static class Tool {

		/** 打开提示所指的页面：消息在首页，访客，通知 */
		public static void click(Context context, DBHeadMenu menu) {
			// Any value other than 1 or 2, including 0, opens notifications; for example, typeInt
			// 3 goes to NotificationActivity.
			Class<?> screen = menu.getTypeInt() == 1 ? HomeActivity.class
					: menu.getTypeInt() == 2 ? VisitorMeActivity.class : NotificationActivity.class;
			context.startActivity(new Intent(context, screen));
		}

		/** 记下用户关掉了顶部菜单 */
		public static void close() {
			// Stores the text "true" under head_menu_closed, so anything that reads it back must
			// compare strings.
			ImageLoader.getInstance().putString("head_menu_closed", "true");
		}
	}
}
