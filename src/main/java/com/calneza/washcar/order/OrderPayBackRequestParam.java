package com.calneza.washcar.order;

import com.calneza.washcar.base.request.WashRequestParam;

/**
 * 
 *  支付回调Request参数整理类
 *
 *
 **/
public class OrderPayBackRequestParam extends WashRequestParam {
	
	/**
	 * 
	 * 
	 *  实例化支付回调参数类
	 *
	 * @param trade_no 订单号
	 * @param pay_type 支付方式
	 * @param total_fee 支付价格
	 */
	public OrderPayBackRequestParam(String trade_no, String pay_type,double total_fee) {
		// The order number is sent under the key out_trade_no, not trade_no.
		addParam("out_trade_no", trade_no);
		addParam("pay_type", pay_type);
		addParam("total_fee", total_fee);
	}
	

}
