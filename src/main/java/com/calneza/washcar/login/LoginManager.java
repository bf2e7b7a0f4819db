/*
 * Supplies the app-specific steps of the framework login flow. It builds a request tagged with the
 * user type, sends it through UserHelper.login, and on success stores the user in Global along
 * with the site URL used for resources. getInstance creates one shared instance lazily.
 * PwdActivity.register also calls saveUserInfo after a successful registration.
 */
package com.calneza.washcar.login;

import com.calneza.common.handle.BaseRequestParam;
import com.calneza.framework.login.FwLoginManager;
import com.calneza.framework.user.UserInfo;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.user.UserDetail;
import com.calneza.washcar.base.user.UserHelper;
import com.calneza.washcar.base.user.UserRequestParam;
import com.calneza.washcar.base.user.UserResultBean;

public class LoginManager implements FwLoginManager<UserDetail, UserResultBean> {

    static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null)
            instance = new LoginManager();
        return instance;
    }


    @Override
    public BaseRequestParam createLoginParam(UserInfo<UserDetail> userInfo) {
        // The type literal is the same one LoginActivity.additionVerify checks on the returned
        // user.
        return new UserRequestParam(userInfo).setType("用户");
    }

    @Override
    public UserResultBean loadRecord(BaseRequestParam requestParam) {
        return UserHelper.login(requestParam);
    }

    @Override
    public void saveUserInfo(UserInfo<UserDetail> userInfo) {
        Global.getInstance().initUser(userInfo);
        // Reads userInfo.Info, so Info must be set before this call. PwdActivity.register assigns
        // it first.
        Global.getInstance().setResourcesUrl(userInfo.Info.SITE_URL);

    }


}
