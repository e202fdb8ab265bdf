/*
 * Small file helpers: the name part of a path or URL, and copying a content URI into the app cache
 * directory.
 */
package com.yy.util.file;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

	public static String getFileName(String path) {
		return new File(path).getName();
	}

	/** 地址的最后一段（文件名） */
	public static String getUrlFileName(String url) {
		// With no slash, lastIndexOf returns -1, so the whole string is returned.
		return url == null ? null : url.substring(url.lastIndexOf('/') + 1);
	}

	/** 把选中的内容（系统选择器给的地址）复制到缓存目录下名为 name 的文件，返回其路径 */
	public static String copyToCache(Context context, Uri uri, String name) throws IOException {
		File file = new File(context.getCacheDir(), name);
		InputStream in = context.getContentResolver().openInputStream(uri);
		// An existing file with the same name in the cache directory is overwritten.
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		// Copies 8 KB at a time until read reports no more bytes.
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		out.close();
		return file.getPath();
	}
}
