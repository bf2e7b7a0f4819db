/*
 * Provides MD5 hashing to lowercase hex, and DES-CBC encryption to and from Base64 text. The DES
 * key is the UTF-8 bytes of a string. One static IV, set through setDESIV, is used for every call
 * in the process.
 */
package com.calneza.common.utils.security;

import android.util.Base64;

import com.calneza.common.utils.LoggerUtils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 加密工具类：MD5摘要；DES加密(CBC、PKCS5填充，向量由setDESIV设置，密文为Base64文本)
 */
public class EncryptUtil {

	/**
	 * DES-CBC needs an IV of exactly eight bytes; any other length makes cipher init throw.
	 */
	protected static byte[] desIV = new byte[8];

	public static void setDESIV(byte[] iv) {
		desIV = iv;
	}

	public static String encryptMD5(String text) {
		return encryptMD5(text, "UTF-8");
	}

	/**
	 * MD5摘要，小写十六进制
	 */
	public static String encryptMD5(String text, String charset) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			LoggerUtils.Console("encryptMD5", e.getMessage());
			return null;
		}
	}

	public static String encryptDES(String key, String plain) throws Exception {
		// Unlike decryptDES, this method lets failures reach the caller.
		byte[] data = desCipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8"));
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * 解密失败时返回null
	 */
	public static String decryptDES(String key, String cipherText) {
		try {
			// Decoding with Base64.DEFAULT accepts text with or without line breaks. A wrong key
			// or damaged text fails here and returns null.
			byte[] data = desCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText, Base64.DEFAULT));
			return new String(data, "UTF-8");
		} catch (Exception e) {
			LoggerUtils.Console("decryptDES", e.getMessage());
			return null;
		}
	}

	protected static Cipher desCipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// DESKeySpec uses the first eight bytes of the key, so a key shorter than eight bytes
		// throws.
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))),
				new IvParameterSpec(desIV));
		return cipher;
	}
}
