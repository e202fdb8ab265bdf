/*
 * Dialog that opens the system image picker, copies each chosen image into the cache through
 * FileUtils.copyToCache and reports the paths of the copies. The host activity receives the picker
 * result and must pass it on to onActivityResult. The constructor taking OnAddImageListener allows
 * multiple selection and reports a list; the others report one path and its decoded bitmap.
 */
package com.yy.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.app.R;
import com.yy.util.file.FileUtils;

import java.util.ArrayList;

/**
 * 选择图片对话框：通过系统的图片选择器选图（多选时最多 maxNum 张），把图片路径交给监听
 */
public class InsertPictureDialog extends Dialog {
	/**
	 * The host's onActivityResult sees this code; onActivityResult here ignores results with any
	 * other code.
	 */
	public static final int REQUEST_PICK_IMAGE = 0x3001;

	public interface OnAddImageFinishListener {
		void onAddImageFinish(String path, Bitmap bitmap);
	}

	/** 多选的结果：选中图片的路径 */
	public interface OnAddImageListener {
		void onAddImageFinish(ArrayList<String> pathList);
	}

	private final Activity activity;
	private final OnAddImageFinishListener listener;
	private final int maxNum;
	private final OnAddImageListener addImageListener;

	public InsertPictureDialog(Activity activity, OnAddImageFinishListener listener) {
		this(activity, listener, R.layout.insert_picture_dialog);
	}

	/** layout 为对话框的布局，须有 btn_album 和 btn_cancel */
	public InsertPictureDialog(Activity activity, OnAddImageFinishListener listener, int layout) {
		this(activity, listener, 1, null, layout);
	}

	public InsertPictureDialog(Activity activity, int maxNum, OnAddImageListener addImageListener) {
		this(activity, null, maxNum, addImageListener, R.layout.insert_picture_dialog);
	}

	private InsertPictureDialog(Activity activity, OnAddImageFinishListener listener, int maxNum, OnAddImageListener addImageListener, int layout) {
		super(activity, R.style.AgePickerTheme);
		this.activity = activity;
		this.listener = listener;
		this.maxNum = maxNum;
		this.addImageListener = addImageListener;
		setContentView(layout);
		findViewById(R.id.btn_album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				// maxNum does not limit the picker itself; it only trims the result in
				// onActivityResult.
				intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, InsertPictureDialog.this.addImageListener != null);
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
		if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		ArrayList<Uri> uris = new ArrayList<Uri>();
		if (data.getClipData() != null) {
			// Keeps at most maxNum items in pick order: if 5 are chosen and maxNum is 3, the first
			// 3 are kept. The single-select constructors use maxNum 1.
			for (int i = 0; i < data.getClipData().getItemCount() && uris.size() < maxNum; i++) {
				uris.add(data.getClipData().getItemAt(i).getUri());
			}
		} else if (data.getData() != null) {
			uris.add(data.getData());
		}
		if (uris.isEmpty()) {
			return;
		}
		dismiss();
		ArrayList<String> paths = new ArrayList<String>();
		for (Uri uri : uris) {
			try {
				// paths.size() counts only successful copies, so file names stay distinct within
				// one batch even after a copy fails.
				paths.add(FileUtils.copyToCache(activity, uri, "pick_" + System.currentTimeMillis() + "_" + paths.size() + ".jpg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (addImageListener != null) {
			// The multi-select listener is called even when the list is empty.
			addImageListener.onAddImageFinish(paths);
		} else if (!paths.isEmpty()) {
			// Decodes the first copy at full size; the bitmap is null if the file cannot be
			// decoded.
			Bitmap bitmap = BitmapFactory.decodeFile(paths.get(0));
			listener.onAddImageFinish(paths.get(0), bitmap);
		}
	}
}
