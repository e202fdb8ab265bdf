/*
 * Voice introduction recording screen, set up as the plain back-bar layout titled with its string.
 */
package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.ui.YYBaseActivity;

/**
 * 录制语音介绍
 */
public class TranscribeVoiceActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_transcribe_voice);
	}
}
