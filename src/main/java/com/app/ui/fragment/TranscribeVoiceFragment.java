/*
 * Shows the voice step. Its done button, like a host calling closeActivity directly, starts the
 * profile upload and then moves to the next step.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.R;
import com.app.listener.UserInfoCallback;

/**
 * 资料引导的最后一步：录一段语音；完成（closeActivity）时上传资料，再去打招呼或结束
 */
public class TranscribeVoiceFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.transcribe_voice_fragment, container, false);
		view.findViewById(R.id.transcribe_voice_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
		return view;
	}

	public void closeActivity() {
		// The host must implement UserInfoCallback, or this cast fails.
		UserInfoCallback callback = (UserInfoCallback) getActivity();
		callback.upLoadUserInfoBySteps();
		// If the upload step finished the activity, no fragment is swapped in.
		if (!getActivity().isFinishing()) {
			callback.replaceFragment(R.layout.ask_4_info_content_sayhello);
		}
	}
}
