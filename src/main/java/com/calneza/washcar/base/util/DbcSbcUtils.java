package com.calneza.washcar.base.util;

import java.util.regex.Pattern;

/**
 * 全角/半角等文本工具
 */
public class DbcSbcUtils {

	/**
	 * 手机号：1 开头，第二位 3-9，共 11 位数字
	 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 是否为有效的手机号
	 */
	public static boolean isPhone(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}
}
