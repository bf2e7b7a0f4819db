/*
 * Path helpers built around one app data root under external storage, whose folder name comes from
 * the string resource APP_APPDATAROOT. setFileRoot resolves that root and creates it. The other
 * methods join paths, create folders, make unique timestamp names and copy files. The root and the
 * last name time are static and shared across the process.
 */
package com.calneza.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类：应用数据根目录(字符串资源APP_APPDATAROOT，位于存储卡根目录下)及常用文件操作
 */
public class FileUtils {

	protected static String appDataRoot = "";
	protected static long lastFileTime = 0;

	/**
	 * 读取APP_APPDATAROOT设置应用数据根目录；资源不存在时根目录为空
	 */
	public static void setFileRoot(Context context) {
		int id = ResourceUtils.getStringId(context, "APP_APPDATAROOT");
		// A missing resource, or an empty string, leaves the root as "", which isNullAppDataRoot
		// reports as empty.
		String root = id > 0 ? context.getResources().getString(id) : "";
		appDataRoot = StringUtils.isNullorEmptyString(root) ? "" : getAbsolutePathFileDir(root, true);
	}

	public static String getAppDataRoot() {
		return appDataRoot;
	}

	public static boolean isNullAppDataRoot() {
		return StringUtils.isNullorEmptyString(appDataRoot);
	}

	public static String Separator() {
		return File.separator;
	}

	/**
	 * 拼接目录与文件名，两者之间只保留一个分隔符
	 */
	public static String combine(String dir, String name) {
		// Trims at most one separator from each side. combine("a/", "/b") gives "a/b", but "a//"
		// with "b" gives "a//b".
		if (StringUtils.isNullorEmptyString(dir))
			return name;
		if (StringUtils.isNullorEmptyString(name))
			return dir;
		if (dir.endsWith(File.separator))
			dir = dir.substring(0, dir.length() - 1);
		if (name.startsWith(File.separator))
			name = name.substring(1);
		return dir + File.separator + name;
	}

	/**
	 * 返回以分隔符结尾的目录路径，create为true时创建该目录
	 */
	public static String getPathFileDir(String path, boolean create) {
		if (StringUtils.isNullorEmptyString(path))
			return "";
		if (create)
			convertDirectory(path);
		// The trailing separator lets callers append a file name directly.
		return path.endsWith(File.separator) ? path : path + File.separator;
	}

	/**
	 * 存储卡根目录下的目录路径
	 */
	public static String getAbsolutePathFileDir(String name, boolean create) {
		return getPathFileDir(combine(Environment.getExternalStorageDirectory().getAbsolutePath(), name), create);
	}

	/**
	 * 确保目录存在
	 */
	public static boolean convertDirectory(String path) {
		if (StringUtils.isNullorEmptyString(path))
			return false;
		File dir = new File(path);
		// True if the folder already existed or was just created; false when mkdirs fails, for
		// example because a file of that name exists.
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * 生成不重复的文件名：前缀 + 时间 + 扩展名
	 */
	public static synchronized String getFileName(String prefix, String ext) {
		long time = System.currentTimeMillis();
		// Never hands out the same time twice. Two calls within one millisecond t get t and t+1,
		// so names stay unique within the process.
		lastFileTime = time > lastFileTime ? time : lastFileTime + 1;
		return (prefix == null ? "" : prefix) + lastFileTime + (ext == null ? "" : ext);
	}

	public static boolean exists(String path) {
		return !StringUtils.isNullorEmptyString(path) && new File(path).exists();
	}

	/**
	 * 复制文件，目标目录不存在时创建
	 */
	public static boolean copyFile(File src, File dst) {
		if (src == null || dst == null || !src.isFile())
			return false;
		// getParentFile is null for a bare file name, so no folder is created in that case.
		if (dst.getParentFile() != null)
			dst.getParentFile().mkdirs();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			// An existing destination file is truncated and overwritten.
			out = new FileOutputStream(dst);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			return true;
		} catch (Exception e) {
			LoggerUtils.Console("copyFile", e.getMessage());
			return false;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception e) {
				LoggerUtils.Console("copyFile", e.getMessage());
			}
		}
	}
}
