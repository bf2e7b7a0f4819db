/*
 * Washing-service request parameters for payment calls, optionally carrying a Sign value.
 */
package com.calneza.washcar.pay;

import com.calneza.washcar.base.request.WashRequestParam;

/**
 * 支付参数
 * 
 * 
 */
public class PayParam extends WashRequestParam {

	public PayParam() {

	}

	public PayParam(String Sign) {
		addParam("Sign", Sign);
	}

}
