/*
 * Holds one order list row built straight from its constructor: code, date, price, status, address
 * and car plate. The raw Date is kept in a public field, and getOrder_date returns the formatted
 * text through DateUtil.
 */
package com.calneza.washcar.order;

import com.calneza.common.result.BaseResult;
import com.calneza.washcar.base.util.DateUtil;

import java.util.Date;

/**
 * 
 * 订单列表Entity
 * 
 */
public class OrderListResult extends BaseResult{

	private static final long serialVersionUID = 4927824719295226548L;

	@Column("")
	public String order_code;
	
	@Column("")
	public Date order_date;
	
	/**
	 * @return 格式化后的订单日期
	 */
	public String getOrder_date() {
		// Formats through the shared DateUtil instance's format4; the order_date field itself
		// keeps the unformatted Date.
		return DateUtil.GetInstance().format4(order_date);
	}
	
	@Column("")
	public double order_price;
	
	@Column("")
	public String order_status;
	
	@Column("")
	public String order_address;
	
	@Column("")
	public String order_car_code;
	
	/**
	 * Copies the six arguments into the fields in parameter order without checks, so null
	 * arguments are stored as given.
	 */
	public OrderListResult(String order_code,Date order_date,double order_price,
			String order_status,String order_address,String order_car_code){
		this.order_code          = order_code;
		this.order_date          = order_date;
		this.order_price         = order_price;
		this.order_status        = order_status;
		this.order_address       = order_address;
		this.order_car_code      = order_car_code;
	}
	
	
}
