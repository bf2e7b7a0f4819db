/*
 * Price entry for one vehicle model inside a service item. ServiceItemResult matches model against
 * a vehicle's v_type and adds adjust to its own price.
 */
package com.calneza.washcar.base.serviceitem;

import com.calneza.common.result.BaseResult;

public class ServiceVhcPriceResult extends BaseResult {

	private static final long serialVersionUID = -3589640282205125600L;

	/**
	 * 型号
	 */
	@Column("model")
	public String model;
	/**
	 * 基础价
	 */
	@Column("base")
	public double base;
	/**
	 * 调整值
	 */
	@Column("adjust")
	public double adjust;
	/**
	 * 厢变数
	 */
	@Column("ad")
	public double ad;

}
