/*
 * Sets the payment service endpoint and the action names PayHelper puts in its parameter
 * annotations; FUN_WEIXIN and FUN_WXSIGN hold the same action.
 */
package com.calneza.washcar.pay;

import com.calneza.common.handle.BaseHandleDefine;

public class PayHandleDefine extends BaseHandleDefine {

	private static final long serialVersionUID = -8425236643800601083L;

	public PayHandleDefine() {
		HTTP_INSTANCE = "service/ServiceService.php";

	}

	/**
	 * 获取支付宝配置
	 */
	public static final String FUN_ALIPAY = "tbconfig";

	/**
	 * 微信支付获取签名
	 */
	public static final String FUN_WEIXIN = "wxsign";
	
	public static final String FUN_WXSIGN = "wxsign";
	
}
