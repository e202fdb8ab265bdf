/*
 * Wraps an inflated greet button inside a user row. setData stores the row position, the user, the
 * hosting activity and the source, then redraws the button. Tapping an ungreeted button sends a
 * SayHelloRequest with the user's id through RequestManager. requestCallback then shows a loading
 * dialog, updates the user's greeted flag and the button from the response, and notifies the
 * OnCompleteListener. setData must run before any tap and before getUserDefinedSayHello, because
 * both use the stored user and activity.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.stats.RequestManager;
import com.app.drawables.ToastUtil;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.SayHelloResponse;
import com.app.ui.activity.CustomCallActivity;
import com.app.widget.dialog.CommonDiaLog;
import com.analytics.agent.Analytics;
import com.app.ui.YYBaseActivity;
import com.yy.util.DensityUtil;
import com.yy.util.net.ResponseListener;
import com.yy.util.strings.StringUtil;

/**
 * Class Note: 搜索结果中的“打招呼”按钮
 * 
 */
public class SayHelloView extends LinearLayout implements View.OnClickListener {

	LinearLayout container;
	TextView sayHelloText;

	private OnCompleteListener listener;

	private int source; // 该用户来源
	private UserBase user; // 用户引用
	private int position;
	private YYBaseActivity activity;
	private LayoutInflater inflater;
	private View rootView;
	private Context context;

	public SayHelloView(Context context) {
		this(context, null);
	}

	public SayHelloView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		this.context = context;
		// Inflating with this view as the root attaches the layout to it and returns it, so
		// rootView and this are the same object.
		rootView = inflater.inflate(R.layout.say_hello_button,
				this);

		container = (LinearLayout) rootView
				.findViewById(R.id.search_list_item_user_hello);
		sayHelloText = (TextView) rootView
				.findViewById(R.id.search_list_item_user_say_hello_text);
		sayHelloText.setOnClickListener(this);
		setGravity(Gravity.CENTER);
	}

	/**
	 * 设置数据
	 */
	public void setData(int position, UserBase user, YYBaseActivity activity,
			int source) {
		this.position = position;
		this.user = user;
		this.source = source;
		this.activity = activity;
		updateButtonState();
	}

	/**
	 * 更新按钮状态
	 */
	private void updateButtonState() {
		// A greeted user gets the pressed background and an unclickable button, so this view
		// cannot start a second request; user must be non-null here.
		if (user.isSayHello()) {
			sayHelloText
					.setBackgroundResource(R.drawable.list_item_user_btn_bg_press);
			sayHelloText.setClickable(false);
		} else {
			sayHelloText
					.setBackgroundResource(R.drawable.list_item_user_btn_bg_default);
			sayHelloText.setClickable(true);
		}
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	/**
	 * Called after each response to the say-hello request, whether the greeting succeeded or not,
	 * but not after a network failure.
	 */
	public interface OnCompleteListener {
		void onSuccess(int position, UserBase user);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_list_item_user_say_hello_text) {
			Analytics.onEvent(activity, "sayHello"); // 记录该事件发生的次数

			String userId = user.getId();
			// For a user without an id, the tap only logs the analytics event and sends no
			// request.
			if (!StringUtil.isEmpty(userId)) {
				SayHelloRequest request = new SayHelloRequest(userId, source);
				RequestManager.getInstance().request(
						request,
						SayHelloResponse.class,
						requestCallback);
			}
		}
	}

	/**
	 * 弹出用户自定义 打招呼的dialog
	 */
	public void getUserDefinedSayHello() {
		// The dialog content is four strings, and the third slot holds a single space.
		String[] message = new String[4];
		message[0] = context.getResources().getString(
				R.string.str_youyuan_dialog_title);
		message[1] = context.getResources().getString(
				R.string.str_youyuan_dialog_message);
		message[2] = " ";
		message[3] = context.getResources().getString(
				R.string.str_youyuan_dilaog_suer);
		CommonDiaLog commDilaog = CommonDiaLog.newArrayDialog(5, message,
				new CommonDiaLog.DialogActionListener() {
					// 点击确定
					@Override
					public void onClickOk() {
						// Confirming opens CustomCallActivity from the stored context; cancelling
						// only closes the dialog.
						Intent intent = new Intent(context,
								CustomCallActivity.class);
						context.startActivity(intent);
					}

					@Override
					public void onClickCancal() {
					}
				});
		// Needs the activity stored by setData for its fragment manager.
		commDilaog.show(activity.getSupportFragmentManager(), "dialog");
	}

	/**
	 * 
	 * 请求回调
	 * 
	 */
	ResponseListener requestCallback = new ResponseListener() {

		@Override
		public void onResponeStart(String urlSuffix) {

			// Every callback method ignores other URL suffixes, so the callback reacts only to
			// this request type.
			if ("/msg/sayHello".equals(urlSuffix)) {
				activity.showLoadingDialog("");

			}
		}

		@Override
		public void onLoading(String ulrSuffix, long totalSize, long currentSize) {
		}

		@Override
		public void onSuccess(String ulrSuffix, Object responseObj) {
			if ("/msg/sayHello".equals(ulrSuffix)) {
				if (responseObj instanceof SayHelloResponse) {
					SayHelloResponse sayHelloResponse = (SayHelloResponse) responseObj;

					// A value of 1 means success: the flag is set and the loading dialog turns
					// into a completion message with an icon. Any other value resets the flag,
					// shows the server message and closes the dialog. Either way the button is
					// redrawn afterwards.
					if (sayHelloResponse.getIsSucceed() == 1) // 打招呼成功
					{
						user.setSayHello(true);
						Drawable iconDrawable = activity.getResources()
								.getDrawable(
										R.drawable.say_hello_completed_icon);
						activity.onCompleteLoadingDialog(getResources()
								.getString(
										R.string.str_sayed_hello_message),
								iconDrawable);
					} else {
						// 按钮状态重置为打招呼
						user.setSayHello(false);
						ToastUtil.showToast(sayHelloResponse.getMsg());
						activity.dismissLoadingDialog();
					}
					// 更新按钮表现
					updateButtonState();

				}
				// This runs even when the response object is not a SayHelloResponse, and in that
				// case the user and the button stay unchanged.
				if (listener != null) {
					listener.onSuccess(position, user);
				}
			}
		}

		@Override
		public void onFailure(String ulrSuffix, Throwable error, int errorNo,
				String strMsg) {
			// A failed request resets the flag and closes the dialog, but it does not redraw the
			// button or notify the listener.
			if ("/msg/sayHello".equals(ulrSuffix)) {
				// 按钮状态重置为打招呼
				user.setSayHello(false);
				activity.dismissLoadingDialog();
				ToastUtil.showToast(strMsg);
			}
		}
	};

}
