/*
 * Runs one phone-verification screen in three modes chosen by intent extras: registering a new
 * user, resetting the login password, or recovering the payment password. The code button checks
 * the phone number and asks the server for an SMS code through UserHelper.authcode. On success it
 * starts a 60-second countdown, driven by a Timer thread that posts to the UI-thread handler. The
 * submit button checks the phone, the code and, when registering, the agreement box. It then
 * verifies the pair through UserHelper.valicode and opens PwdActivity with them.
 */
package com.calneza.washcar.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseHandleDefine;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.target.ContentView;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.view.EditTextView;
import com.calneza.washcar.R;
import com.calneza.washcar.agreement.AgreementActivity;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.user.UserHelper;
import com.calneza.washcar.base.user.ValidationParam;
import com.calneza.washcar.base.util.DbcSbcUtils;
import com.calneza.washcar.base.validation.ValidateResult;
import com.calneza.washcar.base.validation.ValidateResultBean;

import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends WashCarBaseActivity
{    
    /**
     * Request code used by reg and forget to start this screen. Any result that comes back under
     * it, whatever its result code, closes this screen with RESULT_OK.
     */
    public static final int REQUEST_CODE_REG = 786460;
    
    private TextView txt_agreement;
    private LinearLayout linear_agreement;
    private EditTextView edt_user_phone;
    private EditTextView edt_validate;
    private TextView txt_validate;
    private TextView txt_register;
    private CheckBox cb_agreement;
    
    public static void reg(Activity context) {
        context.startActivityForResult(new Intent(context, RegisterActivity.class)
            .putExtra("reg", true), REQUEST_CODE_REG);
    }
    
    public static void forget(Activity context) {
        context.startActivityForResult(new Intent(context, RegisterActivity.class)
            .putExtra("reg", false), REQUEST_CODE_REG);
    }
    
    /**
     * Starts the screen without asking for a result, so the caller is never told the outcome.
     * "reg" is absent here, so isReg stays false.
     */
    public static void getpaypwd(Activity context){
        context.startActivity(new Intent(context, RegisterActivity.class)
        .putExtra("getpaypwd", true));
    }

    /**
     * Set from the "reg" extra in setComponent. It picks the title and whether the agreement row
     * shows, and it is also passed to the server in ValidationParam and on to PwdActivity as
     * "isreg".
     */
    boolean isReg = false;//true : 注册   false:重置密码
    private boolean isgetpaypwd = false;//true : 重置支付密码   false:注册或重置密码
    
    @Override
    protected void findViewById()
    {
        linear_agreement = (LinearLayout) findViewById(R.id.linear_agreement);
        txt_agreement = (TextView) findViewById(R.id.txt_agreement);
        edt_user_phone = (EditTextView) findViewById(R.id.edt_user_phone);
        edt_validate = (EditTextView) findViewById(R.id.edt_user_validate);
        txt_validate = (TextView) findViewById(R.id.txt_validate);
        txt_register = (TextView) findViewById(R.id.txt_register);
        cb_agreement = (CheckBox) findViewById(R.id.cb_agreement);
    }
    
    @Override
    protected void setListener()
    {
        txt_agreement.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onClickAgreement();
            }
        });
        
        // The phone number must be non-empty and pass DbcSbcUtils.isPhone before any code is
        // requested.
        txt_validate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String phone = edt_user_phone.getText().toString();
                if (StringUtils.isEmptyString(phone) || !DbcSbcUtils.isPhone(phone))
                {
                    showToast("请正确输入手机号");
                }
                else {
                    onClickValidate(phone);
                }
            }
        });
        
        // Checks run in order: phone, then code, then mode. Payment-password mode is handled
        // before the agreement check, so only registration requires the box to be ticked.
        txt_register.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String phone = edt_user_phone.getText().toString();
                String validation = edt_validate.getText().toString();
                
                if (StringUtils.isEmptyString(phone) || !DbcSbcUtils.isPhone(phone))
                {
                    showToast("请正确输入手机号");
                }
                else if (StringUtils.isEmptyString(validation))
                {
                    showToast("请输入 验证码");
                }
                else if(isgetpaypwd){
                    onclickgetpaypwd(phone,validation);
                }
                else if (isReg && !cb_agreement.isChecked()) {
                    showToast("未同意协议");
                }
                else
                {
                    onClickRegister(phone, validation);
                }
            }
        });
    }
    protected void onclickgetpaypwd(String phone,String validation){
        
    }
    
    @Override
    public void setComponent(Bundle savedInstanceState)
    { 
        if (txt_agreement != null)
        { // 给“注册协议”中文字部分添加下滑线
            txt_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        // Payment-password mode wins over "reg" when both extras are set. The agreement row shows
        // only in registration mode.
        isgetpaypwd = getIntent().getBooleanExtra("getpaypwd", false);
        isReg = getIntent().getBooleanExtra("reg", false);
        
        if (isgetpaypwd){
            setTitle("找回支付密码");
            linear_agreement.setVisibility(View.GONE);
        }
        else if (isReg)
        { // 注册页面
            setTitle("注册新用户");
        }
        else
        { // 忘记密码
            setTitle( "找回密码");
            linear_agreement.setVisibility(View.GONE);
        }
    }
    
    public void onClickValidate(String phone)
    {
        // 注册或忘记密码 的 获取验证码
        if (!getActivityUtil().checkOpenNetwork())
        {
            showToast("网络不通");
        }
        else{
            // Built without a code: only the phone and the mode are sent when requesting one.
            final ValidationParam param = new ValidationParam(phone, isReg);
            BaseAsyncHanlder<ValidateResultBean> asynchanlder = new BaseAsyncHanlder<ValidateResultBean>(getActivityUtil().getTarget());
            asynchanlder.builder(param, new WashCarActivityUtil.WcOnLoadRecordListener<ValidateResultBean>(getActivityUtil())
            {
                @Override
                public ValidateResultBean load(BaseRequestParam requestParam)
                {
                    return UserHelper.authcode(param);
                }

                public void beforeLoadRecord()
                {
                    super.beforeLoadRecord();
                };

                @Override
                public void LoadRecordCompleted(ValidateResultBean bean){
                    super.LoadRecordCompleted(bean);
                    // Keeps the button disabled until the handler sees the countdown reach 0, so a
                    // second code cannot be requested meanwhile.
                    txt_validate.setEnabled(false);
                    timer = new Timer();
                    timer.schedule(new TimerTask()
                    {

                        @Override
                        public void run()
                        {
                            // Pre-decrement with a first tick at 0 ms sends 59 at once, 58 one
                            // second later, and so on, reaching 0 after about 59 seconds. The
                            // value is posted to the handler because the TimerTask runs off the UI
                            // thread.
                            handler.sendEmptyMessage(--timerSecond);         
                        }
                    }, 0, 1000);
                    
                    // Only in debug mode, and only if the response carries a record, the code
                    // returned by the server is filled into the input for the user.
                    if (BaseHandleDefine.isDebugger() && bean.hasRecord()){
                        ValidateResult result = bean.getSingleRecord();
                        edt_validate.setText(result.code);
                    }
                }
            });            
            asynchanlder.execute();
        }
    }
    

    Timer timer; 

    /**
     * Created when the activity is constructed, so handleMessage runs on the main thread and may
     * touch the views. msg.what carries the seconds remaining.
     */
    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            // At 0 the timer is cancelled and timerSecond is reset to 60, so the next request
            // counts down the full minute again. The button text is restored and the button is
            // enabled again.
            if(msg.what == 0){
                timer.cancel();
                timerSecond = 60;
                txt_validate.setText("获取验证码");
                txt_validate.setEnabled(true);                
            }
            else{
                txt_validate.setText(String.format("%s ''",msg.what));
            }
            super.handleMessage(msg);
        };
    };

    /**
     * Remaining seconds, decremented by the Timer thread and reset by the handler.
     */
    int timerSecond = 60;
    
    @Override
    protected void innerDestory()
    {
        // timer is null if no code was ever requested. Cancelling it stops ticks from being posted
        // after teardown.
        if (timer!=null)
            timer.cancel();
        super.innerDestory();
    }
    public void onClickRegister(String phone, String validation)
    {
        // 注册或忘记密码 的 验证 手机号 和 验证码 的 正确性
        if (!getActivityUtil().checkOpenNetwork())
        {
            showToast("网络不通");
        }
        else{
            // Unlike the code request, this carries the entered code so the server can check the
            // phone and code pair.
            final ValidationParam param = new ValidationParam(phone, validation, isReg);
            BaseAsyncHanlder<ValidateResultBean> asynchanlder = new BaseAsyncHanlder<ValidateResultBean>(getActivityUtil().getTarget());
            asynchanlder.builder(param, new WashCarActivityUtil.WcOnLoadRecordListener<ValidateResultBean>(getActivityUtil())
            {
                @Override
                public ValidateResultBean load(BaseRequestParam requestParam)
                {
                    return UserHelper.valicode(param);
                }

                public void beforeLoadRecord()
                {
                };

                @Override
                public void LoadRecordCompleted(ValidateResultBean bean){
                    // Runs only after the server accepts the code. The next screen gets the phone,
                    // the code, the mode, and isPhonePwd set to true.
                    PwdActivity.open(RegisterActivity.this
                            , new Intent().putExtra("phone", phone).putExtra("validation", validation).putExtra("isreg", isReg).putExtra("isPhonePwd", true));
                    super.LoadRecordCompleted(bean);
                }
            });            
            asynchanlder.execute();
        }

    }
    
    public void onClickAgreement()
    {
        startActivityForResult(new Intent(currentActivity, AgreementActivity.class), AgreementActivity.REQUESTCODE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The agreement screen's answer sets the box: RESULT_OK ticks it, and any other result,
        // including backing out, unticks it.
        if (requestCode == AgreementActivity.REQUESTCODE)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                cb_agreement.setChecked(true);
            }
            else
            {
                cb_agreement.setChecked(false);
            }
        }
        else if(requestCode == REQUEST_CODE_REG){
            getActivityUtil().close(RESULT_OK);
        }
        else {
            super.onActivityResult(requestCode,resultCode,data);
        }
    }
}
