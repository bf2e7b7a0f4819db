/*
 * Abstract activity that receives the payment SDK's callbacks. onCreate builds an API handle for
 * the static APP_ID and hands it the launching intent. onNewIntent does the same for intents
 * delivered to a running instance. Responses of type 5 go to the subclass hook
 * onRespCommandPayByWx, and all other response types are dropped.
 */
package com.calneza.common.pay.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调
 * 
 *
 */
public abstract class WeixinPayCallBackActivity extends Activity implements IWXAPIEventHandler{
	
	protected static final String TAG = "MicroMsg.SDKSample.WeixinPayCallBackActivity";

    protected  IWXAPI api;
    
    /**
     * Static flag shared across the process; WeixinPayUtil.pay resets it through initPayStatus,
     * and nothing in this class sets it true.
     */
    public static boolean isWeixinPaySuccess = false;
    
    public static void initPayStatus(){
    	isWeixinPaySuccess = false;
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the static APP_ID, so WeixinPayOption.setAPPID must have run before this activity
		// is created.
		api=WXAPIFactory.createWXAPI(this, WeixinPayOption.APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent() in step with the intent just handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d(TAG, "onPayFinish, errCode = " + req.toString());
		Toast.makeText(this, "onReq", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5 = COMMAND_PAY_BY_WX
		if(resp.getType() == 5){
			onRespCommandPayByWx(resp);
		}
	}

	protected abstract void onRespCommandPayByWx(BaseResp resp) ;
}
