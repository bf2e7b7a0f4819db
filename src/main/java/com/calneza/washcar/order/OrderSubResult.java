/*
 * Holds one sub-order line, an item name and an amount. It converts a single line, or a whole list
 * of lines, into ServiceItemResult objects.
 */
package com.calneza.washcar.order;

import com.calneza.common.result.BaseResult;
import com.calneza.washcar.base.serviceitem.ServiceItemResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 子订单
 *
 */
public class OrderSubResult extends BaseResult {

	private static final long serialVersionUID = -5100297411852828212L;
	
	@Column("os_item")
	public String os_item;
	
	@Column("os_money")
	public double os_money;
	
	/**
	 * 
	 * 获取洗车服务条目信息
	 *
	 * @return
	 */
	public ServiceItemResult getServiceItem()
	{
		return new ServiceItemResult(os_item, os_money);
	}
	
	/**
	 * 
	 * 获取洗车服务条目信息
	 *
	 * @param result
	 * @return
	 */
	public static ServiceItemResult getServiceItem(OrderSubResult result)
	{
		// Null input gives null rather than throwing.
		if (result == null) return null;
		
		return new ServiceItemResult(result.os_item, result.os_money);
	}
	
	/**
	 * 
	 * 获取洗车服务条目信息列表
	 *
	 * @param results
	 * @return
	 */
	public static List<ServiceItemResult> getServiceList(List<OrderSubResult> results)
	{
		// Returns null, not an empty list, for null or empty input, so callers must check for
		// null.
		if (results == null || results.size() <= 0) return null;
		
		List<ServiceItemResult> list = new ArrayList<ServiceItemResult>();
		
		for (int i = 0; i < results.size(); i++) {
			// Keeps size and order; a null element becomes a null entry.
			list.add(getServiceItem(results.get(i)));
		}
		return list;
	}
}
