/*
 * Splash screen that, after a delay, either opens the login activity or signs in again with stored
 * credentials and moves to the main page. onBeforeCreate builds the login manager by reflection
 * from the third type argument; setLoginMgr can replace it and supplies the login activity class,
 * without which openLogin does nothing. delayedLoad picks the path from the first-login flag and
 * the stored user. autoLogin sends the stored login through the manager asynchronously; on a
 * record it saves the user, calls the subclass's turnToMainPage and closes the splash.
 */
package com.calneza.framework.activity;

import android.content.Intent;
import android.os.Handler;

import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.result.BaseResultBean;
import com.calneza.common.support.utils.ActivityManager;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.utils.refl.GenericTypeUtils;
import com.calneza.common.utils.refl.ReflectUtils;
import com.calneza.framework.activity.login.FwLoginActivity;
import com.calneza.framework.base.FwActivity;
import com.calneza.framework.base.FwActivityUtil;
import com.calneza.framework.login.FwLoginManager;
import com.calneza.framework.user.FwUserDetail;
import com.calneza.framework.user.UserInfo;
import com.calneza.framework.user.UserUtil;
import com.calneza.framework.util.CustomToast;

public abstract class FwSplashActivity<U extends FwUserDetail, P extends BaseResultBean<U>, LM extends FwLoginManager<U, P>> extends FwActivity {
    /**
     * Set only by setLoginMgr; while null, every path that would show the login screen leaves the
     * splash open.
     */
    Class<?> clazz;
    LM loginMgr;

    protected abstract void turnToMainPage();

    public void setLoginMgr(LM loginMgr, Class<? extends FwLoginActivity<?, ?, ?>> loginClazz) {
        this.loginMgr = loginMgr;
        this.clazz = loginClazz;
    }

    @Override
    public int onBeforeCreate() {
        // instantiate the login manager from the third generic type argument
        this.loginMgr = (LM) ReflectUtils.createObject(GenericTypeUtils.getGenericType(getClass(), 2));
        getActivityUtil().closeReceiverable(false);
        return 0;
    }

    /**
     * Starts the login activity, then closes the splash without a transition.
     */
    protected void openLogin(boolean isfirstLogin) {
        if (this.clazz != null) {
            ActivityManager.open(this.currentActivity, new Intent(this.currentActivity, this.clazz));
            getActivityUtil().closeNoTransition();
        }
    }

    protected void delayedLoad(int delayed) {
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UserUtil userUtil = UserUtil.getInstance(FwSplashActivity.this.currentActivity);
                // Order matters: a first launch always goes to login, even if stored info exists.
                if (userUtil.isFirstLogin()) {
                    FwSplashActivity.this.openLogin(true);
                    return;
                }
                UserInfo<?> user = userUtil.loadLoginInfo();
                if (user != null) {
                    if (user.isValidate()) {
                        FwSplashActivity.this.autoLogin(user);
                        return;
                    } else {
                        FwSplashActivity.this.openLogin(false);
                        return;
                    }
                }
                FwSplashActivity.this.openLogin(false);
            }
        }, delayed);
    }

    protected void autoLogin(UserInfo<?> localUser) {
        if (this.loginMgr == null) {
            CustomToast.getInstance(this.currentActivity).showToast("未配置登录处理过程");
        } else if (!getActivityUtil().checkOpenNetwork() || StringUtils.isNullorEmptyString(localUser.LoginId) || StringUtils.isNullorEmptyString(localUser.PassWord)) {
            openLogin(false);
        } else {
            // Built from id and password only; Info is filled from the server result before
            // saving.
            final UserInfo<U> user = new UserInfo<>(localUser.LoginId, localUser.PassWord);
            final BaseRequestParam param = this.loginMgr.createLoginParam(user);
            new BaseAsyncHanlder<P>(getActivityUtil().getTarget()).builder(param, new FwActivityUtil.FwOnLoadRecordListener<P>(getActivityUtil()) {
                @Override
                public P load(BaseRequestParam requestParam) {
                    return FwSplashActivity.this.loginMgr.loadRecord(param);
                }

                @Override
                public void beforeLoadRecord() {
                }

                @Override
                public void LoadRecordError(P result) {
                    // A failed request sends the user to the login screen.
                    FwSplashActivity.this.openLogin(false);
                }

                @Override
                public void LoadRecordCompleted(P result) {
                    super.LoadRecordCompleted(result);
                    // Uses the single record as the user detail; a result without a record goes
                    // back to login.
                    if (result.hasRecord()) {
                        U rstUser = (U) result.getSingleRecord();
                        user.Info = rstUser;
                        FwSplashActivity.this.loginMgr.saveUserInfo(user);
                        FwSplashActivity.this.turnToMainPage();
                        activityUtil.closeNoTransition();
                        return;
                    }
                    FwSplashActivity.this.openLogin(false);
                }
            }).execute();
        }
    }
}
