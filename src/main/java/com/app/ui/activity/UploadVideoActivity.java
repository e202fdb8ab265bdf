package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.model.OtherCfg;
import com.app.ui.YYBaseActivity;

/**
 * 上传视频
 */
public class UploadVideoActivity extends YYBaseActivity {

	/** 运行时配置中打开了视频 */
	public static boolean videoFlag() {
		return OtherCfg.current().getVideoFlag() == 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_upload_video_title);
	}
}
