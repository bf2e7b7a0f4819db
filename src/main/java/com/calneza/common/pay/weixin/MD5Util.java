package com.calneza.common.pay.weixin;

import java.security.MessageDigest;

/**
 * MD5 of a text in the given encoding, as lower-case hex (the caller upper-cases it for the sign).
 */
public class MD5Util {

	public static String MD5Encode(String text, String charset) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(charset == null || charset.length() == 0 ? text.getBytes() : text.getBytes(charset));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
