/*
 * Shows a full-screen splash, then sends the user on. A relaunch that only brings the task to the
 * front just finishes. A first launch goes to the welcome screen. Any other launch waits 500 ms
 * and runs autoLogin. autoLogin signs in in the background with the stored credentials when there
 * is a network, and every path of autoLogin ends in openLogin, which opens CJLActivity and closes
 * the splash.
 */
package com.calneza.washcar.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.support.utils.ActivityManager;
import com.calneza.framework.user.UserInfo;
import com.calneza.framework.user.UserUtil;
import com.calneza.washcar.CJLActivity;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.user.UserDetail;
import com.calneza.washcar.base.user.UserHelper;
import com.calneza.washcar.base.user.UserRequestParam;
import com.calneza.washcar.base.user.UserResultBean;
import com.calneza.washcar.login.LoginManager;
import com.calneza.washcar.push.service.PushService;
import com.calneza.washcar.welcome.WelComeActivity;

public class WashCarSplash extends WashCarBaseActivity {
    @Override
    public int onBeforeCreate() {
        getActivityUtil().setFullScreenAndNoTitle(true, true);
        return 0;
    }

    @Override
    public void setComponent(Bundle savedInstanceState) {
        // The system sets FLAG_ACTIVITY_BROUGHT_TO_FRONT when it reuses an existing task.
        // Finishing here leaves the screens already running as they are and skips the push start
        // and any second login.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        Log.v("CJL:",
                "WashCarSplash_setComponent");
        PushService.startPush(currentActivity);

        // On a first launch the splash closes right after opening the welcome screen, so
        // delayedLoad and autoLogin never run.
        if (Global.getInstance().isFirstLogin(currentActivity))
        {
            WelComeActivity.open(currentActivity);
            getActivityUtil().close();
            return;
        }
        delayedLoad(500);
    }

    @Override
    public boolean onAfterCreate() {
        return false;
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {

    }

    protected void openLogin() {
        ActivityManager.open(currentActivity, CJLActivity.class);
        getActivityUtil().close();
    }

    protected void delayedLoad(int delayed) {
        // A Handler built with no looper argument uses the calling thread's looper, so autoLogin
        // runs on that thread once the delay, given in milliseconds, has passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                autoLogin();
            }
        }, delayed);
    }

    protected void autoLogin() {
        // With no network, or with no stored login below, autoLogin goes straight on without any
        // request.
        if (!getActivityUtil().checkOpenNetwork()) {
            openLogin();
            return;
        }
        final UserInfo<?> userLogin = UserUtil.getInstance(currentActivity)
                .loadLoginInfo();
        if (userLogin == null) {
            openLogin();
            return;
        }
        BaseRequestParam param = new UserRequestParam(userLogin.LoginId, userLogin.PassWord)
                .setType("\u7528\u6237");
        // The request runs asynchronously. load makes the login call, and either
        // LoadRecordCompleted or LoadRecordError then fires, and both end in openLogin.
        new BaseAsyncHanlder<UserResultBean>(
                getActivityUtil().getTarget())
                .builder(param, new WashCarActivityUtil.WcOnLoadRecordListener<UserResultBean>(
                        getActivityUtil()) {
                    @Override
                    public void beforeLoadRecord() {

                    }

                    @Override
                    public UserResultBean load(BaseRequestParam requestParam) {
                        return UserHelper.login(requestParam);
                    }

                    @Override
                    public void LoadRecordCompleted(UserResultBean result) {
                        super.LoadRecordCompleted(result);
                        // The stored credentials are kept and paired with the detail record the
                        // server returned, before CJLActivity is opened; without a record it
                        // opens all the same.
                        if (result.hasRecord()) {
                            LoginManager.getInstance().saveUserInfo(
                                    new UserInfo<UserDetail>(userLogin.LoginId, userLogin.PassWord, result
                                            .getSingleRecord()));
                        }
                        openLogin();
                    }

                    @Override
                    public void LoadRecordError(UserResultBean result) {
                        openLogin();
                    }
                }).execute();
    }
}
