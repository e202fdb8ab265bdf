package com.app.widget.viewflow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.model.UserBase;

import java.util.Observable;
import java.util.Observer;

/**
 * 注册后拦截页：按选好的标签或用户搜索，开始搜索时通知所选
 */
public class SearchViewFlow extends ViewFlow implements Observer {
	private final TextView searchText;
	private Object selected;

	public SearchViewFlow(Context context) {
		super(context);
		searchText = addText("");
		addButton("开始搜索").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				post(selected);
			}
		});
	}

	/** 用户页或标签页选了什么 */
	@Override
	public void update(Observable observable, Object data) {
		selected = data;
		searchText.setText("搜索：" + (data instanceof UserBase ? "和" + ((UserBase) data).getNickName() + "相似的人" : data));
	}
}
