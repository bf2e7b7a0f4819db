/*
 * Receives the WeChat pay response, closes this screen at once, and on error code 0 sets the
 * inherited success flag.
 */
package com.calneza.washcar.wxapi;

import android.os.Bundle;

import com.calneza.common.pay.weixin.WeixinPayCallBackActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXPayEntryActivity extends WeixinPayCallBackActivity {


    @Override
    protected void onRespCommandPayByWx(BaseResp resp) {
        finish();
        if (resp.errCode == 0) {//微信支付成功
            isWeixinPaySuccess = true;
            Bundle mBundle = new Bundle();
        }
    }

}
