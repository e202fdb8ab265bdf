package com.app.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.app.R;
import com.app.YYApplication;
import com.app.ui.YYBaseActivity;

/**
 * 上传视频
 */
public class UploadVideoActivity extends YYBaseActivity {

	/** 能否拍视频：设备有摄像头时开放视频上传 */
	public static boolean videoFlag() {
		return YYApplication.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.string.str_upload_video);
	}
}
