/*
 * Adds one button per disposition label from ContextHelper, plus a skip button that posts null.
 * Call init after observers are attached.
 */
package com.app.widget.viewflow;

import android.content.Context;

import com.app.dictionary.ContextHelper;
import com.app.model.IdNamePair;

/**
 * 注册后拦截页：性格标签，选一个（通知标签名）去搜索，跳过（通知 null）则关闭
 */
public class LabelViewFlow extends ViewFlow {

	public LabelViewFlow(Context context) {
		super(context);
	}

	public void init() {
		for (IdNamePair label : ContextHelper.getInstance(context).getDispositionList()) {
			// The label name serves as both the button text and the data posted to observers.
			addButton(label.getName(), label.getName());
		}
		addButton("跳过", null);
	}
}
