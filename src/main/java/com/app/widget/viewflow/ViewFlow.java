/*
 * Builds a vertical LinearLayout that subclasses fill with text views and buttons. It relays
 * button data to observers through java.util.Observable. getView returns the layout for a host to
 * display.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Observable;

/**
 * 注册后拦截页（RegisterPkDialog）的一页：竖排的文字和按钮，点按钮把数据通知给观察者
 */
public class ViewFlow extends Observable {
	protected final Context context;
	private final LinearLayout view;

	public ViewFlow(Context context) {
		this.context = context;
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
	}

	public View getView() {
		return view;
	}

	protected TextView addText(String text) {
		TextView textView = new TextView(context);
		textView.setText(text);
		view.addView(textView);
		return textView;
	}

	protected Button addButton(String text) {
		Button button = new Button(context);
		button.setText(text);
		view.addView(button);
		return button;
	}

	/** 点按钮时通知 data */
	protected void addButton(String text, final Object data) {
		// The data is captured per button, so each button posts its own value, which may be null.
		addButton(text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				post(data);
			}
		});
	}

	protected void post(Object data) {
		// Observable.notifyObservers does nothing unless setChanged was called first; it also
		// clears the flag again.
		setChanged();
		notifyObservers(data);
	}
}
