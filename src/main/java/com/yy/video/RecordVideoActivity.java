/*
 * Screen that passes the record-video string to the base activity's setPlainContentView and adds
 * nothing else.
 */
package com.yy.video;

import android.os.Bundle;

import com.app.R;
import com.app.ui.YYBaseActivity;

/**
 * 现场录像认证
 */
public class RecordVideoActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_record_video);
	}
}
