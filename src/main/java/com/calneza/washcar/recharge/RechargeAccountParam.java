/*
 * Builds the parameters for a recharge request. The five-argument constructor adds outcode, vcode,
 * type, money and o_tid under keys of the same names, and the empty constructor adds none.
 */
package com.calneza.washcar.recharge;

import com.calneza.washcar.base.request.WashRequestParam;

public class RechargeAccountParam extends WashRequestParam {
	public RechargeAccountParam() {

	}

	public RechargeAccountParam(String outcode, String vcode, String type, double money, int o_tid) {
		addParam("outcode", outcode);
		addParam("vcode", vcode);
		addParam("type", type);
		addParam("money", money);
		addParam("o_tid", o_tid);
	}
}
