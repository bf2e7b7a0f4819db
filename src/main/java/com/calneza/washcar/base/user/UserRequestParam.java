/*
 * Builds user request parameters under short keys. Login-style constructors also attach the
 * current location in the list r, taken from Global.locationInfo. Static factories cover the
 * password-change and push-client-ID requests, and setType adds an optional type after
 * construction.
 */
package com.calneza.washcar.base.user;

import com.calneza.framework.user.UserInfo;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.define.LocationInfo;
import com.calneza.washcar.base.request.WashRequestParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取用户信息请求（封装，获取缓存用户密码）
 */
public class UserRequestParam extends WashRequestParam {
	public UserRequestParam() {
		super();
	}

	public UserRequestParam(UserInfo<UserDetail> user) {
		// Delegates to the name and password constructor, so this form also sends the location
		// list.
		this(user.LoginId, user.PassWord);
	}

	public UserRequestParam(UserDetail user) {
		super(user);
	}

	/**
	 * @param userName
	 *            用户名，也可以是个人或商户ID
	 * @param psw
	 *            密码
	 */
	public UserRequestParam(String userName, String psw) {
		super();
		addParam("a", userName);
		addParam("p", psw);
		List<LocationInfo> r = new ArrayList<LocationInfo>();
		// Location goes in only if province, city, district and street are all non-null. Otherwise
		// r is still sent, as an empty list.
		if (Global.locationInfo != null && Global.locationInfo.province != null && Global.locationInfo.city != null
				&& Global.locationInfo.district != null && Global.locationInfo.street != null) {
			r.add(Global.locationInfo);
		}
		addParam("r", r);
	}

	/**
	 * Returns this so it can be chained after a constructor.
	 */
	public UserRequestParam setType(String type) {
		addParam("type", type);
		return this;
	}

	/**
	 * @param tel
	 *            手机号
	 * @param code
	 *            验证码
	 * @param psw
	 *            密码
	 */
	public UserRequestParam(String tel, String code, String psw) {
		super();
		addParam("t", tel);
		addParam("c", code);
		addParam("p", psw);
		List<LocationInfo> r = new ArrayList<LocationInfo>();
		// Unlike the login constructor, this adds the location whenever it is non-null, even if
		// some of its fields are null.
		if (Global.locationInfo != null) {
			r.add(Global.locationInfo);
		}
		addParam("r", r);
	}

	/**
	 * 手机或邮箱验证和重置密码上传参数构造
	 */
	public UserRequestParam(String tel, String code, String psw, boolean param) {
		super();
		addParam("tel", tel);
		addParam("code", code);
		addParam("newpsw", psw);

	}

	/**
	 * 需要登录的用户修改密码
	 */
	public static UserRequestParam Password(String old, String newpwd) {
		// Starts from the no-argument constructor, so no account, password or location keys are
		// added here.
		UserRequestParam param = new UserRequestParam();
		param.addParam("oldpsw", old);
		param.addParam("newpsw", newpwd);
		return param;
	}

	/**
	 * 个推客户端ID上传
	 */
	public static UserRequestParam GeTuiParam(String cid) {
		UserRequestParam p = new UserRequestParam();
		p.addParam("cid", cid);
		return p;
	}

}
