/*
 * Blank checks for strings.
 */
package com.calneza.common.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

	/**
	 * null或""
	 */
	public static boolean isNullorEmptyString(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * null、""或只有空白字符(输入框内容)
	 */
	public static boolean isEmptyString(String s) {
		// Trims first, so "  " counts as empty here but not for isNullorEmptyString.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * 为空：null或""
	 */
	public static boolean isNull(String s) {
		return isNullorEmptyString(s);
	}
}
