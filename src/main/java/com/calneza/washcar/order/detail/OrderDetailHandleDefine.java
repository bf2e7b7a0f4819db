/*
 * Names the action strings for the order service path, one per order call: process list, info,
 * cancel, cancel confirm, complete and evaluate. OrderDetailHelper pairs them with result types.
 */
package com.calneza.washcar.order.detail;

import com.calneza.common.handle.BaseHandleDefine;

@BaseHandleDefine.HandlePath("service/ServiceService.php")
public class OrderDetailHandleDefine  extends BaseHandleDefine {

	private static final long serialVersionUID = -8425236643800601083L;
	public static final String FUN_CARORDERPROCESSLIST="orderprocesslist";
	public static final String FUN_ORDEINFO="orderinfo";
	public static final String FUN_ORDERCANCLE="ordercancel";
	public static final String FUN_ORDERCANCLECONFIRM="ordercancelconfirm";
	public static final String FUN_ORDERECOMPLETE="orderecomplete";
	public static final String FUN_ORDEREVALUATE="orderevaluate";

}
