package com.calneza.washcar.order;

import com.calneza.washcar.base.request.WashRequestParam;

public class OrderParam extends WashRequestParam {

	/***
	 * 
	 * @param status	订单状态
	 * @param row		请求起始行
	 * @param size		请求的条数
	 * @param o_name		模糊点查询的字段
	 */
	public OrderParam(String status,int row,int size,String o_name){
		// row is the start offset and size the page length, e.g. row 20 with size 10 asks for the
		// third page.
		addParam("o_status",status);
		addParam("row",Integer.valueOf(row));
		addParam("size",Integer.valueOf(size));
		addParam("o_name",o_name);
	}
	
	/**
	 * 订单支付
	 * @param o_paytype	支付方式
	 * @param o_tid	订单ID
	 * @param pay_pwd	支付密码
	 */
	public OrderParam(String o_paytype,long o_tid,String pay_pwd){
		// The payment constructor sends the payment type, order id and payment password.
		addParam("o_paytype",o_paytype);
		addParam("o_tid", Long.valueOf(o_tid));
		addParam("pay_pwd", pay_pwd);
	}
}
