package com.calneza.framework.login;

import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.result.BaseResultBean;
import com.calneza.framework.user.FwUserDetail;
import com.calneza.framework.user.UserInfo;

/**
 * 统一的登录管理
 */
public  interface  FwLoginManager<T extends FwUserDetail, P extends BaseResultBean<T>> {
    //保存用于登录的基本息，用户名，密码等等
    void saveUserInfo(UserInfo<T> userInfo);
    //根据基本信息创建登录参数
    BaseRequestParam createLoginParam(UserInfo<T> userInfo);
    //网络解析返回的用户信息
    P loadRecord(BaseRequestParam param);
}
