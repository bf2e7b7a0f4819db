/*
 * Exposes one static method per order action, each marking its BaseRequestParam with `@PARAMETER`
 * giving the action string, OrderHandleDefine as the define class and the expected result bean
 * class. Each method hands the param to execute on the single shared helper instance and casts the
 * answer to that bean type. Callers such as OrderListActivtiy call these from the load step of a
 * BaseAsyncHanlder listener, e.g. orderlist with an OrderParam built from tab status, row offset,
 * page size and search text.
 */
package com.calneza.washcar.order;

import com.calneza.common.handle.BaseHelper;
import com.calneza.common.handle.BaseRequestParam;

/**
 * 订单Wrapper (*_*)
 */
public class OrderHelper extends BaseHelper {

	/**
	 * 单例
	 * @return OrderHelper
	 */
	public static OrderHelper getInstance() {
		// Creates the helper on the first call and returns the same object on later calls.
		return instance == null ? instance = new OrderHelper() : instance;
	}
	static OrderHelper instance;

	/**订单列表*/
	public static OrderResultBean orderlist(@PARAMETER(ACTION = OrderHandleDefine.FUN_ORDERLIST, Define = OrderHandleDefine.class, Result = OrderResultBean.class) BaseRequestParam param) {
		// The cast assumes execute returns the Result class named in the annotation; if the two
		// disagree the cast throws ClassCastException.
		return (OrderResultBean)getInstance().execute(param);
	}
	/**订单详情 */
	public static OrderResultBean orderinfo(@PARAMETER(ACTION = OrderHandleDefine.FUN_ORDERINFO, Define = OrderHandleDefine.class, Result = OrderResultBean.class) BaseRequestParam param) {
		return (OrderResultBean)getInstance().execute(param);
	}
	
	/**取消订单确认请求   */
	public static OrderResultBean ordercancelconfirm(@PARAMETER(ACTION = OrderHandleDefine.FUN_ORDERCANCLECONFIRM, Define = OrderHandleDefine.class, Result = OrderResultBean.class) BaseRequestParam param) {
		return (OrderResultBean)getInstance().execute(param);
	}
	
	/**订单支付   */
	public static OrderResultBean orderpay(@PARAMETER(ACTION = OrderHandleDefine.FUN_ORDERPAY, Define = OrderHandleDefine.class, Result = OrderResultBean.class) BaseRequestParam param) {
		return (OrderResultBean)getInstance().execute(param);
	}
	
	/**投诉   */
	public static OrderComplaintsResultBean orderComplaints(@PARAMETER(ACTION = OrderHandleDefine.FUN_ORDERCOMPLAINTS, Define = OrderHandleDefine.class, Result = OrderComplaintsResultBean.class) BaseRequestParam param) {
		// Both complaint methods return OrderComplaintsResultBean; they differ only in the action
		// string sent, ordercomplain here and carordercomplain below.
		return (OrderComplaintsResultBean)getInstance().execute(param);
	}
	
	/**投诉   */
	public static OrderComplaintsResultBean carorderComplaints(@PARAMETER(ACTION = OrderHandleDefine.FUN_CARORDERCOMPLAIN, Define = OrderHandleDefine.class, Result = OrderComplaintsResultBean.class) BaseRequestParam param) {
		return (OrderComplaintsResultBean)getInstance().execute(param);
	}
	
	/**在线退款 */
	public static OrderResultBean orderPayBack(@PARAMETER(ACTION = OrderHandleDefine.FUN_ORDER_PAYBACK, Define = OrderHandleDefine.class, Result = OrderResultBean.class) BaseRequestParam param) {
		// Sends the orderonlinepay action and expects the same OrderResultBean type as the list
		// and detail calls.
		return (OrderResultBean)getInstance().execute(param);
	}
	
	
	
}
