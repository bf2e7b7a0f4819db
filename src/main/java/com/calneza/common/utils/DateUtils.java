/*
 * Formats the current time with a SimpleDateFormat pattern, using the device's default locale and
 * time zone.
 */
package com.calneza.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrcentTime() {
		return getCurrcentDate("yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 按格式输出当前时间
	 */
	public static String getCurrcentDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
