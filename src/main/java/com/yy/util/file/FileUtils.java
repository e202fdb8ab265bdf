package com.yy.util.file;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

	public static String getFileName(String path) {
		return new File(path).getName();
	}

	/** 地址的最后一段（文件名） */
	public static String getUrlFileName(String url) {
		return url == null ? null : url.substring(url.lastIndexOf('/') + 1);
	}
}
