/*
 * The login screen, built on the framework's login activity with LoginManager as its manager type.
 * It takes an account and password from two fields and passes them to the inherited login(), which
 * it extends with a user-type check and a redirect to CJLActivity. The fromMain extra is read at
 * creation and later decides whether turnToMainPage opens anything. Registration and password
 * recovery go through RegisterActivity. A result carrying REGISTER's request code is taken as a
 * finished sign-in, so the main page opens and this screen closes.
 */
package com.calneza.washcar.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calneza.common.handle.BaseHandleDefine;
import com.calneza.common.support.utils.ActivityManager;
import com.calneza.common.target.ActivityUtilClass;
import com.calneza.common.target.ContentView;
import com.calneza.common.view.EditTextView;
import com.calneza.framework.activity.login.FwLoginActivity;
import com.calneza.framework.base.FwActivityUtil;
import com.calneza.washcar.CJLActivity;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.base.user.UserDetail;
import com.calneza.washcar.base.user.UserResultBean;

@ActivityUtilClass(WashCarActivityUtil.class)
@ContentView(R.layout.activity_login)
public class LoginActivity extends FwLoginActivity<UserDetail, UserResultBean, LoginManager> {

    private EditTextView edt_name, edt_pwd;
    private TextView txt_register, txt_login;
    private boolean isfromMain = false;
    private TextView title;
    private TextView login_forgetpwd_txt;

    @Override
    public boolean onAfterCreate() {
        // Any positive int counts as true. A missing extra defaults to 0, so the flag stays false.
        isfromMain = getIntent().getIntExtra("fromMain", 0) > 0;
        return false;
    }

    @Override
    public void setComponent(Bundle savedInstanceState) {
        // Pre-fill test credentials in debug builds
        if (BaseHandleDefine.isDebugger()) {
            edt_name.setText("demo_user");
            edt_pwd.setText("PASSWORD_PLACEHOLDER");
        }
    }

    @Override
    protected void turnToMainPage() {
        // When started with a positive fromMain extra, no CJLActivity is opened here. The screen
        // only closes, where the caller closes it.
        if (!isfromMain) {
            ActivityManager.open(currentActivity, CJLActivity.class);
        }
    }

    @Override
    protected void findViewById() {
        txt_login = (TextView) findViewById(R.id.login_next);
        txt_register = (TextView) findViewById(R.id.register);
        edt_name = (EditTextView) findViewById(R.id.login_account);
        edt_pwd = (EditTextView) findViewById(R.id.login_password);
        title = (TextView) findViewById(R.id.login_title);
        login_forgetpwd_txt = (TextView) findViewById(R.id.login_forgetpwd_txt);
    }

    @Override
    protected void setListener() {
        login_forgetpwd_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.forget(LoginActivity.this);
            }
        });

        txt_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both fields are passed as typed, with no local empty or length check.
                login(edt_name.getText().toString(), edt_pwd.getText().toString());
            }
        });
        txt_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RegisterActivity.reg(getActivity());
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is matched; resultCode is not read. Whatever PwdActivity or
        // RegisterActivity returns under REQUEST_CODE_REG, the main page opens and this screen
        // closes.
        if (requestCode == RegisterActivity.REQUEST_CODE_REG) {
            turnToMainPage();
            getActivityUtil().close();
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean additionVerify(UserDetail rstUser) {
        // The literal matches the type that LoginManager.createLoginParam sends. Because the
        // constant is on the left, a null user_type gives false and is rejected rather than
        // throwing.
        if ("用户".equals(rstUser.user_type)) {
            return super.additionVerify(rstUser);
        } else {
            // Both callbacks are empty, so dismissing the alert leaves the user on this screen to
            // try again.
            getActivityUtil().alertMessage("用户类型不正确不能登录", null, new FwActivityUtil.AlertDialogCallBack() {
                @Override
                public void confrimCallBack() {

                }

                @Override
                public void cancelCallBack() {

                }
            });
        }
        // Reached only after the rejection alert, so the user is never accepted here.
        return false;
    }
}
