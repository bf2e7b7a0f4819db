/*
 * Names the request actions for recharge history, recharging and fetching WeChat recharge amounts,
 * all under the handle path set on the class. RechargeHelper uses these constants in its
 * @PARAMETER annotations.
 */
package com.calneza.washcar.recharge;

import com.calneza.common.handle.BaseHandleDefine;

@BaseHandleDefine.HandlePath("service/ServiceService.php")
public class RechargeHandleDefine extends BaseHandleDefine {

	private static final long serialVersionUID = -8425236643800601083L;

	/**
	 * 充值记录查询
	 */
	public static final String FUN_RECHARGELOG = "rechargelog";

	/**
	 * 充值
	 */
	public static final String FUN_RECHARGE = "recharge";

	/**
	 * 获取微信充值金额
	 */
	public static final String FUN_GETWEIXINCHARGE = "getweixincharge";
}
