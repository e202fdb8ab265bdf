/*
 * Removes later duplicates from a message list in place, keeping the first message seen for each
 * id.
 */
package com.app.drawables;

import com.app.model.Message;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 聊天列表整理：同一编号的消息只留第一条
 */
public enum MessageListHelper {
	INSTANCE;

	public void process(ArrayList<Message> list) {
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < list.size(); i++) {
			String id = list.get(i).getId();
			// Messages with a null id are never treated as duplicates and are all kept.
			if (id != null && !ids.add(id)) {
				// The decrement means the element that shifts into slot i is checked on the next
				// pass and not skipped.
				list.remove(i--);
			}
		}
	}
}
