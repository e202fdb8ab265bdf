/*
 * Inflates the video recording layout and wires its start button to a listener the caller
 * supplies.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.R;

/**
 * 资料引导：录视频，按钮交给界面给的监听
 */
public class VideoRecrdingFragment extends Fragment {
	private View.OnClickListener listener;

	public static VideoRecrdingFragment newInstance(View.OnClickListener listener) {
		VideoRecrdingFragment fragment = new VideoRecrdingFragment();
		// Held only in this field, not in the arguments, so an instance not made by newInstance
		// hands null to the button and tapping it does nothing.
		fragment.listener = listener;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_recording_fragment_layout, container, false);
		view.findViewById(R.id.video_recording_start).setOnClickListener(listener);
		return view;
	}
}
