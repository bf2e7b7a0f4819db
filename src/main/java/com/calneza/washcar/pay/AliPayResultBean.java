/*
 * Parse-result bean typed to AliPayResult, returned by PayHelper.aliPay.
 */
package com.calneza.washcar.pay;

import com.calneza.common.handle.BaseParseResultBean;

public class AliPayResultBean extends
		BaseParseResultBean<AliPayResult> {

}
