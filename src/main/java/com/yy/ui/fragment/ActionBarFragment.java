package com.yy.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.R;

/**
 * 标题栏：左按钮和标题，布局中以 fragment 声明
 */
public class ActionBarFragment extends Fragment {

	public interface OnActionBarClickListener {
		void onClick(View v);
	}

	private Button leftButton;
	private TextView titleView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.action_bar_layout, container, false);
		leftButton = (Button) view.findViewById(R.id.action_bar_left);
		titleView = (TextView) view.findViewById(R.id.action_bar_title);
		return view;
	}

	public void setLeftButton(int drawable, final OnActionBarClickListener listener) {
		leftButton.setBackgroundResource(drawable);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
}
