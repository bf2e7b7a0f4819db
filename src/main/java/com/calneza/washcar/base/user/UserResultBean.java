package com.calneza.washcar.base.user;

import com.calneza.common.handle.BaseParseResultBean;

/**
 * 登录验证，注册，修改密码返回的结果
 */
public class UserResultBean extends BaseParseResultBean<UserDetail> {

}
