/*
 * One service item of an order, with item id, name and price bound by column name. s_des has no
 * column binding.
 */
package com.calneza.washcar.order.detail;

import com.calneza.common.result.BaseResult;
import com.calneza.washcar.base.serviceitem.ServiceItemResult;
import com.calneza.washcar.order.OrderSubResult;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailSubInfo extends BaseResult {
	private static final long serialVersionUID = -6686210864480521006L;

	@Column("oas_item_id")
	public long s_tid;

	public String s_des;

	@Column("oas_item")
	public String s_item;

	@Column("oas_price")
	public double s_price;

	/**
	 * Maps each OrderSubResult to a ServiceItemResult of item name and money. A null or empty
	 * input returns null rather than an empty list.
	 */
	public static List<ServiceItemResult> convert(List<OrderSubResult> infos) {
		List<ServiceItemResult> list = null;
		if (infos != null && infos.size() >= 1) {
			list = new ArrayList<ServiceItemResult>();
			for (OrderSubResult info : infos) {
				list.add(new ServiceItemResult(info.os_item, info.os_money));
			}
		}
		return list;
	}

}
