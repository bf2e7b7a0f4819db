/*
 * Turns a byte count into short display text.
 */
package com.calneza.common.upgrade.utils;

import java.util.Locale;

/**
 * 传输大小格式化
 */
public class TransferUtils {

	/**
	 * 字节数转为带单位的文本，如 512B、1.2KB、3.5MB
	 */
	public static String getAppropriateByteWithSuffix(long bytes) {
		String[] suffixes = { "B", "KB", "MB", "GB" };
		double size = bytes;
		int i = 0;
		// Divides by 1024 until the size is under 1024 or the unit reaches GB. For example, 1536
		// gives "1.5KB", while 500 stays "500B".
		while (size >= 1024 && i < suffixes.length - 1) {
			size /= 1024;
			i++;
		}
		return i == 0 ? bytes + suffixes[0] : String.format(Locale.US, "%.1f%s", size, suffixes[i]);
	}
}
