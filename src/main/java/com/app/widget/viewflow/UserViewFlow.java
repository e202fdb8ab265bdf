/*
 * Posts the title to observers first, then adds one button per recommended user held by
 * YYApplication and a skip button that posts null. Observers must be attached before init, or they
 * miss the title.
 */
package com.app.widget.viewflow;

import android.content.Context;

import com.app.YYApplication;
import com.app.model.UserBase;

import java.util.ArrayList;

/**
 * 注册后拦截页：推荐的用户，选一位（通知该用户）去搜索相似的人，跳过（通知 null）则关闭；开始时通知标题
 */
public class UserViewFlow extends ViewFlow {

	public UserViewFlow(Context context) {
		super(context);
	}

	public void init() {
		ArrayList<UserBase> users = YYApplication.getInstance().getUserBaseList();
		post("为你推荐");
		// If there is no user list, only the skip button is shown.
		if (users != null) {
			for (UserBase user : users) {
				addButton(user.getNickName(), user);
			}
		}
		addButton("跳过", null);
	}
}
