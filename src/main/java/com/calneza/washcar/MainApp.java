/*
 * Application startup. It initialises the Baidu map SDK and sets the payment identifiers before
 * the base class initialisation runs. It then registers a global response-status callback that,
 * when a response carries status -1, asks the user either to log in again or to cancel.
 */
package com.calneza.washcar;

import android.content.Context;
import android.content.DialogInterface;

import com.baidu.mapapi.SDKInitializer;
import com.calneza.common.pay.tenpay.TenPayOrderInfo;
import com.calneza.common.pay.weixin.WeixinPayOption;
import com.calneza.common.result.BaseResultBean;
import com.calneza.framework.base.FwActivityUtil;
import com.calneza.washcar.base.WashCarApp;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.dialog.ConfirmDialogBuilder;
import com.calneza.washcar.login.LoginActivity;
import com.calneza.washcar.push.service.PushService;

public class MainApp extends WashCarApp {

	@Override
	protected void initialize() {
		SDKInitializer.initialize(this);
		TenPayOrderInfo.setBargainor_id("YOUR_TENPAY_BARGAINOR_ID");
		WeixinPayOption.setAPPID("YOUR_WEIXIN_APP_ID");
		WeixinPayOption.setMCHID("YOUR_WEIXIN_MCH_ID");
		super.initialize();
		// 帐号在其他设备登录时(status为-1)提示重新登录
		BaseResultBean.setResponseStatusCallBack(new BaseResultBean.ResponseStatusCallBack() {
			@Override
			public boolean validate(String status) {
				return status.equalsIgnoreCase("-1");
			}
			@Override
			public void resultCallBack(final Context context) {
				new ConfirmDialogBuilder(context)
				.setTitle("当前帐号在其他设备登录,")
				.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The stored user and UID are cleared before logout, so later requests
						// carry no logged-in identity.
						Global.getInstance().setUser(null);
						Global.UID = 0;
						LoginActivity.logout(context, LoginActivity.class);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Cancel stops push delivery and then sends FwActivityUtil's close
						// broadcast instead of going to the login screen.
						PushService.stopPush(context);
						FwActivityUtil.sendCloseBroadcast(context);
					}
				}).create().show();
			}
		});
	}
}
