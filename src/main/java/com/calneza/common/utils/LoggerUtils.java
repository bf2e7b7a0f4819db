/*
 * Thin wrappers over android.util.Log: a static debug call for any tag, plus instances tagged with
 * a class's simple name for error output.
 */
package com.calneza.common.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LoggerUtils {

	protected String tag;

	protected LoggerUtils(String tag) {
		this.tag = tag;
	}

	/**
	 * 获取按类名记录的日志实例
	 */
	public static LoggerUtils getInstance(Class<?> clazz) {
		return new LoggerUtils(clazz == null ? "LoggerUtils" : clazz.getSimpleName());
	}

	/**
	 * 调试信息输出
	 */
	public static void Console(String tag, String msg) {
		// String.valueOf turns a null tag or message into the text "null", so Log never receives
		// null.
		Log.d(String.valueOf(tag), String.valueOf(msg));
	}

	/**
	 * 异常输出
	 */
	public void LOG(String method, Throwable e) {
		Log.e(tag, method, e);
	}

	/**
	 * 错误信息输出
	 */
	public void Error(String method, String msg) {
		Log.e(tag, method + ":" + msg);
	}
}
