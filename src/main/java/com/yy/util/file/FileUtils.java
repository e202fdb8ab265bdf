package com.yy.util.file;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

	public static String getFileName(String path) {
		return new File(path).getName();
	}
}
