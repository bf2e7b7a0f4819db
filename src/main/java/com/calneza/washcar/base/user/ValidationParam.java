/*
 * Builds SMS verification-code requests keyed by phone t and purpose type. The boolean forms map
 * true to registration and false to password recovery.
 */
package com.calneza.washcar.base.user;

import com.calneza.washcar.base.request.WashRequestParam;

/**
 * 短信验证码请求参数
 */
public class ValidationParam extends WashRequestParam {

	/**
	 * 构造
	 */
	public ValidationParam() {
		super();
	}

	/**
	 * true 为注册
	 */
	public ValidationParam(String tel, boolean flag) {
		super();
		addParam("t", tel);
		// true sends the registration label and false sends the password-recovery label.
		addParam("type", flag ? "注册" : "找回密码");
	}

	/**
	 * 获取邮件还是手机验证码
	 */
	public ValidationParam(String tel, String type) {
		super();
		addParam("t", tel);
		addParam("type", type);
	}

	/**
	 * 验证验证码
	 */
	public ValidationParam(String tel, String code, boolean isreg) {
		super();
		addParam("t", tel);
		addParam("type", isreg ? "注册" : "找回密码");
		// Same as the request form, plus the entered code under c.
		addParam("c", code);
	}

}
