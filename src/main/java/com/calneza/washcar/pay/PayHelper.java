/*
 * Runs payment requests through one lazily created instance. Each static method takes a request
 * parameter annotated with the define class, the action and the expected bean type. It passes that
 * parameter to the inherited execute on the shared instance and casts the returned object to that
 * bean type. aliPay fetches the Alipay configuration and wxsign fetches the WeChat Pay signature.
 */
package com.calneza.washcar.pay;

import com.calneza.common.handle.BaseHelper;
import com.calneza.common.handle.BaseRequestParam;

/**
 * 支付Helper
 * 
 * 
 */
public class PayHelper extends BaseHelper {

	static PayHelper instance;
	protected PayHandleDefine soapDefine = null;

	public static PayHelper getInstance() {
		if (instance == null)
			instance = new PayHelper();
		return instance;
	}

	private PayHelper() {
		this.soapDefine = new PayHandleDefine();
	}
	
	/**
	 * 获取阿里支付打包
	 * 
	 * @param param
	 * @return
	 */
	public static AliPayResultBean aliPay(
			@BaseHelper.PARAMETER(Define = PayHandleDefine.class, ACTION = PayHandleDefine.FUN_ALIPAY, Result = AliPayResultBean.class) BaseRequestParam param) {
		return (AliPayResultBean) getInstance().execute(param);
	}

	/**
	 * 微信支付打包
	 * 
	 * @param param
	 * @return
	 */
	public static WeiXinResultBean wxsign(
			@BaseHelper.PARAMETER(Define = PayHandleDefine.class, ACTION = PayHandleDefine.FUN_WEIXIN, Result = WeiXinResultBean.class) BaseRequestParam param) {
		return (WeiXinResultBean) getInstance().execute(param);
	}
}
