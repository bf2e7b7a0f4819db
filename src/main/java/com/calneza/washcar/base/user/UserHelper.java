/*
 * Exposes user account calls as static methods: login, registration, profile edit, verification
 * codes, password recovery and change, push client ID, avatar upload, and pay-password reset. Each
 * parameter's PARAMETER annotation pairs an action from UserHandleDefine with a result class. Each
 * method passes the request to execute on the shared instance and casts the return to that same
 * result class.
 */
package com.calneza.washcar.base.user;

import com.calneza.common.handle.BaseHelper;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.washcar.base.validation.ValidateResultBean;

public class UserHelper extends BaseHelper {
	/**
	 * Shared instance, created on the first getInstance call and reused on every later call.
	 */
	static UserHelper instance;

	public static UserHelper getInstance() {
		if (instance == null) {
			instance = new UserHelper();
		}
		return instance;
	}

	/**
	 * 获取用户信息
	 * 
	 * @return 登录是否成功
	 */
	@SuppressWarnings("rawtypes")
	public static UserResultBean login(
			@PARAMETER(ACTION = UserHandleDefine.FUN_LOGIN, Define = UserHandleDefine.class, Result = UserResultBean.class) BaseRequestParam param) {
		// The cast type must match the Result class in the annotation. Every method below follows
		// this pattern, with UserResultBean or ValidateResultBean.
		return (UserResultBean) getInstance().execute(param);
	}

	/**
	 * 获取用户信息
	 * 
	 * @return 注册是否成功
	 */
	public static UserResultBean register(
			@PARAMETER(ACTION = UserHandleDefine.FUN_REG, Define = UserHandleDefine.class, Result = UserResultBean.class) BaseRequestParam param) {
		return (UserResultBean) getInstance().execute(param);
	}

	/**
	 * 用户编辑
	 */
	public static UserResultBean edit(
			@PARAMETER(ACTION = UserHandleDefine.FUN_EDIT, Define = UserHandleDefine.class, Result = UserResultBean.class) BaseRequestParam param) {
		return (UserResultBean) getInstance().execute(param);
	}
	
	/**
	 * 发送验证码
	 */
	public static ValidateResultBean authcode(
			@PARAMETER(ACTION = UserHandleDefine.FUN_AUTHCODE, Define = UserHandleDefine.class, Result = ValidateResultBean.class) BaseRequestParam param) {
		return (ValidateResultBean) getInstance().execute(param);
	}
	
	/**
	 * 验证用户输入验证码
	 */
	public static ValidateResultBean valicode(
			@PARAMETER(ACTION = UserHandleDefine.FUN_VALICODE, Define = UserHandleDefine.class, Result = ValidateResultBean.class) BaseRequestParam param) {
		return (ValidateResultBean) getInstance().execute(param);
	}
	
	/**
	 * 用户忘记密码
	 */
	public static UserResultBean forget(
			@PARAMETER(ACTION = UserHandleDefine.FUN_GETBACKPWD, Define = UserHandleDefine.class, Result = UserResultBean.class) BaseRequestParam param) {
		return (UserResultBean) getInstance().execute(param);
	}
	
	/**
	 * 验证通过完成密码设置
	 */
	public static UserResultBean password(
			@PARAMETER(ACTION = UserHandleDefine.FUN_PASSWORD, Define = UserHandleDefine.class, Result = UserResultBean.class) BaseRequestParam param) {
		return (UserResultBean) getInstance().execute(param);
	}
	
	/**
	 * 个推客户端更新
	 */
	public static UserResultBean getuiClient(
			@PARAMETER(ACTION = UserHandleDefine.FUN_GETUI, Define = UserHandleDefine.class, Result = UserResultBean.class) BaseRequestParam param) {
		return (UserResultBean) getInstance().execute(param);
	}
	
	/**
	 * 修改个人头像
	 */
	public static UserResultBean upload(
			@PARAMETER(ACTION = UserHandleDefine.FUN_UPLOAD, Define = UserHandleDefine.class, Result = UserResultBean.class) BaseRequestParam param) {
		return (UserResultBean) getInstance().execute(param);
	}
	
	/**
	 * 重置用户支付密码
	 */
	public static UserResultBean getpaypwd(
			@PARAMETER(ACTION = UserHandleDefine.FUN_GETPAYPWD, Define = UserHandleDefine.class, Result = UserResultBean.class) BaseRequestParam param) {
		return (UserResultBean) getInstance().execute(param);
	}
}
