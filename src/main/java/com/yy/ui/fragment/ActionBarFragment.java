/*
 * Title bar fragment with a left button, a title text and a right button, all found when the view
 * is created. Hosts configure it through setters, which are valid only after onCreateView. Image
 * buttons and the text-and-click right button become visible when configured. setRightVisibility
 * can hide or show the right button later.
 */
package com.yy.ui.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.R;

/**
 * 标题栏：左按钮、标题和右按钮，布局中以 fragment 声明
 */
public class ActionBarFragment extends Fragment {

	public interface OnActionBarClickListener {
		void onClick(View v);
	}

	public interface OnRightClickListener {
		void onClick(View v);
	}

	private Button leftButton;
	private TextView titleView;
	private Button rightButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false for attachToRoot lets the fragment manager attach the view itself.
		View view = inflater.inflate(R.layout.action_bar_layout, container, false);
		leftButton = (Button) view.findViewById(R.id.action_bar_left);
		titleView = (TextView) view.findViewById(R.id.action_bar_title);
		rightButton = (Button) view.findViewById(R.id.action_bar_right);
		return view;
	}

	public void setLeftButton(int drawable, OnActionBarClickListener listener) {
		// Setting the image also makes the left button visible and routes taps to the listener.
		setImageButton(leftButton, drawable, listener);
	}

	/** 右按钮：图片和点击 */
	public void setRightImageButton(int drawable, OnActionBarClickListener listener) {
		setImageButton(rightButton, drawable, listener);
	}

	private static void setImageButton(Button button, int drawable, final OnActionBarClickListener listener) {
		// The image is set as the button's background.
		button.setBackgroundResource(drawable);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener is not checked for, so pass one.
				listener.onClick(v);
			}
		});
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/** 标题文字的样式 */
	public void setTitleStyle(int style) {
		titleView.setTextAppearance(getActivity(), style);
	}

	/** 标题栏背景色（颜色资源） */
	public void setBarBackgroundColor(int colorRes) {
		// getView is non-null only after onCreateView.
		getView().setBackgroundColor(getResources().getColor(colorRes));
	}

	/** 标题字号，单位像素 */
	public void setTitleSize(int px) {
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
	}

	public void setLeftButtonStyle(int style) {
		leftButton.setTextAppearance(getActivity(), style);
	}

	/** 右按钮：文字和点击 */
	public void setRightButton(int text, OnRightClickListener listener) {
		// Resolves the string resource, then behaves like the String overload.
		setRightButton(getString(text), listener);
	}

	public void setRightButton(String text, final OnRightClickListener listener) {
		rightButton.setText(text);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
			}
		});
	}

	public void setRightText(String text) {
		// Changes the text only; visibility and click handling stay as they were.
		rightButton.setText(text);
	}

	/** 右按钮文字右侧的留白，单位像素 */
	public void setRightPadding(int px) {
		// Keeps the other three paddings and replaces only the right one.
		rightButton.setPadding(rightButton.getPaddingLeft(), rightButton.getPaddingTop(), px, rightButton.getPaddingBottom());
	}

	/** 右按钮只显示文字 */
	public void setRightText(int text) {
		rightButton.setText(text);
		// Shows the right button without changing its click handling.
		rightButton.setVisibility(View.VISIBLE);
	}

	public void setRightBtnStyle(int style) {
		rightButton.setTextAppearance(getActivity(), style);
	}

	/** 字号，单位像素 */
	public void setRightBtnTextSize(int px) {
		rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
	}

	/** 0 为无背景 */
	public void setRightButtonBackground(int drawable) {
		rightButton.setBackgroundResource(drawable);
	}

	public void setRightVisibility(int visibility) {
		rightButton.setVisibility(visibility);
	}

}
