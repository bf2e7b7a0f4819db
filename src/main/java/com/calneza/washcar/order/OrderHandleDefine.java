/*
 * Collects the action names for the order service: HandlePath names the server script and each
 * FUN_ constant is the action string that OrderHelper puts in its `@PARAMETER` annotation, naming
 * this class as Define. The Java constant names do not always spell the action, e.g.
 * FUN_ORDERCANCLECONFIRM sends "ordercancelconfirm" and FUN_ORDER_PAYBACK sends "orderonlinepay".
 */
package com.calneza.washcar.order;

import com.calneza.common.handle.BaseHandleDefine;

@BaseHandleDefine.HandlePath("service/ServiceService.php")
public class OrderHandleDefine extends BaseHandleDefine{

	private static final long serialVersionUID = -8425236643800601083L;
	/**订单列表*/
	public static final String FUN_ORDERLIST = "orderlist";
	/**订单详情*/
	public static final String FUN_ORDERINFO = "orderinfo";
	/**取消订单确认*/
	public static final String FUN_ORDERCANCLECONFIRM = "ordercancelconfirm";

	/**马上支付 */
	public static final String FUN_ORDERPAY = "orderpay";
	
	/**投诉*/
	public static final String FUN_ORDERCOMPLAINTS = "ordercomplain" ;
	/**投诉*/
	public static final String FUN_CARORDERCOMPLAIN = "carordercomplain" ;
	/**在线退款    */
	public static final String FUN_ORDER_PAYBACK = "orderonlinepay";

}
