/*
 * Service item parsed from the server, with a base price and a list of price adjustments per
 * vehicle model. A vehicle's price is the base price plus the adjust of the first entry whose
 * model equals the vehicle's v_type, or just the base price when none matches. setVhcModel caches
 * that entry for the no-argument getPrice. The static find fills a key item's fields from the list
 * item that has the same s_tid.
 */
package com.calneza.washcar.base.serviceitem;

import com.calneza.common.result.BaseResult;
import com.calneza.washcar.base.vehicle.VehicleInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceItemResult extends BaseResult implements
		Comparable<ServiceItemResult> {
	private static final long serialVersionUID = -8400401890083695078L;

	public ServiceItemResult init(VehicleInfo vhc) {
		setVhcModel(vhc);
		return this;
	}

	/**
	 * Sets the cached entry to null when the list or the vehicle is null or no model matches.
	 */
	public ServiceVhcPriceResult setVhcModel(VehicleInfo vhc) {
		ServiceVhcPriceResult vhm = null;
		if (vehicle != null && vhc != null) {
			for (ServiceVhcPriceResult spr : vehicle) {
				if (spr.model != null && spr.model.equals(vhc.v_type)) {
					vhm = spr;
					break;
				}
			}
		}
		serviceVhcPrice = vhm;
		return vhm;
	}

	public double getPrice(VehicleInfo vhc) {
		ServiceVhcPriceResult vhm = null;
		if (vehicle != null && vhc != null) {
			for (ServiceVhcPriceResult spr : vehicle) {
				if (spr.model != null && spr.model.equals(vhc.v_type)) {
					vhm = spr;
					break;
				}
			}
		}
		// For example, s_price 30 with a matching adjust of 5 gives 35, and no match gives 30.
		return vhm != null ? vhm.adjust + s_price : s_price;
	}

	public double getPrice() {
		return serviceVhcPrice != null ? serviceVhcPrice.adjust + s_price
				: s_price;
	}

	protected ServiceVhcPriceResult serviceVhcPrice;

	public ServiceItemResult() {
	}

	public ServiceItemResult(String item, double price) {
		s_item = item;
		s_price = price;
	}

	public ServiceItemResult(String item, long s_tid, double price) {
		s_item = item;
		this.s_tid = s_tid;
		s_price = price;
	}

	public ServiceItemResult(String item, long s_tid, double price, String sdes) {
		s_item = item;
		this.s_tid = s_tid;
		s_price = price;
		s_des = sdes;
	}

	@Column("vehicle")
	public List<ServiceVhcPriceResult> vehicle;
	/**
	 * 服务项名称
	 */
	@Column("s_item")
	public String s_item;
	/**
	 * 服务项价格
	 */
	@Column("s_price")
	public double s_price;
	/**
	 * 服务项ID
	 */
	@Column("s_tid")
	public long s_tid;

	/**
	 * 服务项描述
	 */
	@Column("s_des")
	public String s_des;

	@Override
	public int compareTo(ServiceItemResult another) {
		return (int) (this.s_tid - another.s_tid);
	}

	private static List<ServiceItemResult> ServiceItems = null;
	private static Map<Long, ServiceItemResult> ServiceItemResults = null;

	public static ServiceItemResult find(List<ServiceItemResult> items,
			ServiceItemResult key) {
		// The id map is rebuilt only when a different list object is passed. Calling again with
		// the same list reuses the old map, and when ids repeat the later item wins.
		if (items != ServiceItems) {
			ServiceItems = items;
			ServiceItemResults = new HashMap<Long, ServiceItemResult>();
			if (ServiceItems != null) {
				for (ServiceItemResult sir : ServiceItems) {
					ServiceItemResults.put(sir.s_tid, sir);
				}
			}
		}

		// On a match the key object itself is filled and returned; otherwise null is returned.
		if (ServiceItemResults != null
				&& ServiceItemResults.containsKey(key.s_tid)) {
			ServiceItemResult sr = ServiceItemResults.get(key.s_tid);
			key.s_price = sr.s_price;
			key.s_des = sr.s_des;
			key.s_item = sr.s_item;
			key.vehicle = sr.vehicle;
		} else
			key = null;
		return key;
	}
}
