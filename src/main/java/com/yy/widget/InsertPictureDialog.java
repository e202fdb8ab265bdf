package com.yy.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片对话框：通过系统的图片选择器选图，把图片路径交给监听
 */
public class InsertPictureDialog extends Dialog {
	public static final int REQUEST_PICK_IMAGE = 0x3001;

	public interface OnAddImageFinishListener {
		void onAddImageFinish(String path, Bitmap bitmap);
	}

	private final Activity activity;
	private final OnAddImageFinishListener listener;

	public InsertPictureDialog(Activity activity, OnAddImageFinishListener listener) {
		this(activity, listener, R.layout.insert_picture_dialog);
	}

	/** layout 为对话框的布局，须有 btn_album 和 btn_cancel */
	public InsertPictureDialog(Activity activity, OnAddImageFinishListener listener, int layout) {
		super(activity, R.style.AgePickerTheme);
		this.activity = activity;
		this.listener = listener;
		setContentView(layout);
		findViewById(R.id.btn_album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				InsertPictureDialog.this.activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/** 由宿主 Activity 的 onActivityResult 转交，选中的图片复制到缓存目录后回调 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		dismiss();
		File file = new File(activity.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = activity.getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		listener.onAddImageFinish(file.getPath(), bitmap);
	}
}
