/*
 * Holds one service item attached to a booking, read from oas_ prefixed columns. It converts a
 * list of these items into ServiceItemResult objects.
 */
package com.calneza.washcar.order.apply;

import com.calneza.common.result.BaseResult;
import com.calneza.washcar.base.serviceitem.ServiceItemResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 返回的订单服务信息
 *
 */
public class OrderApplySubInfo extends BaseResult {

	private static final long serialVersionUID = -6686210864480521006L;
	
	/**
	 * 预约id
	 */
	@Column("oas_oatid")
	public long oas_oatid;
	
	/**
	 * 服务条目名称
	 */
	@Column("oas_item")
	public String s_item;
	
	/**
	 * 服务条目id
	 */
	@Column("oas_item_id")
	public long s_tid;
	
	/**
	 * 服务条目价钱
	 */
	@Column("oas_price")
	public double s_price;
	
	/**
	 * 服务条目描述
	 */
	public String s_des;
	
	/**
	 * 
	 * 转换服务条目列表
	 *
	 * @param results
	 * @return
	 */
	public static List<ServiceItemResult> convert(List<OrderApplySubInfo> results)
	{
		// Returns null, not an empty list, for null or empty input.
		if (results == null || results.size() < 1) return null;
		
		List<ServiceItemResult> list = new ArrayList<ServiceItemResult>();
		
		for (OrderApplySubInfo orderApplySubInfo : results) {
			// Uses the name, id and price constructor. s_des has no @Column and is not carried
			// into the result.
			list.add(new ServiceItemResult(orderApplySubInfo.s_item, orderApplySubInfo.s_tid, orderApplySubInfo.s_price));
		}
		
		return list;
	}
}
