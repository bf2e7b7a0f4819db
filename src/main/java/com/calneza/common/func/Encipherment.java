/*
 * Implementations choose the scheme; each method maps one string to another.
 */
package com.calneza.common.func;

/**
 * 加密解密接口：请求参数加密，返回结果解密
 */
public interface Encipherment {

	String encrypt(String content);

	String decrypt(String content);
}
