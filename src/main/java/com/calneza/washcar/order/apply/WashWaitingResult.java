/*
 * Holds one wash request record. Each public field is bound by its Column name, including nested
 * vehicle info and a list of sub items. getAmount combines fee and tip into the total that the
 * list adapter shows as the price.
 */
package com.calneza.washcar.order.apply;

import com.calneza.common.result.BaseResult;
import com.calneza.washcar.base.vehicle.VehicleInfo;

import java.util.List;

public class WashWaitingResult extends BaseResult {
	private static final long serialVersionUID = 3723774106757073075L;

	@Column("oa_tid")
	public long oa_tid;

	@Column("oa_regionid")
	public long oa_regionid;

	@Column("oa_foruserid")
	public long oa_foruserid;

	@Column("oa_apply_date")
	public String oa_apply_date;

	@Column("oa_reserve_date")
	public String oa_reserve_date;

	@Column("oa_vehicle")
	public int oa_vehicle;

	@Column("oa_vcode")
	public String oa_vcode;

	@Column("oa_brandpic")
	public String oa_brandpic;

	/**
	 * A value above zero makes the list adapter show oa_reserve_date.
	 */
	@Column("oa_type")
	public int oa_type;

	@Column("oa_paytype")
	public String oa_paytype;

	@Column("oa_position")
	public String oa_position;

	@Column("oa_vhcLat")
	public double oa_vhcLat;

	@Column("oa_vhcLng")
	public double oa_vhcLng;

	@Column("oa_getnum")
	public int oa_getnum;

	@Column("oa_vtype")
	public String oa_vtype;

	@Column("oa_note")
	public String oa_note;

	@Column("oa_person")
	public int oa_person;

	@Column("getnum")
	public int getnum;

	@Column("oa_fee")
	public double oa_fee;

	@Column("oa_tip")
	public double oa_tip;

	@Column("city")
	public String city;

	@Column("province")
	public String province;

	@Column("district")
	public String district;

	@Column("street")
	public String street;

	@Column("order_id")
	public int order_id;

	@Column("attr")
	public String attr;

	@Column("vehicle")
	public VehicleInfo vehicle;

	@Column("sub")
	public List<OrderApplySubInfo> sub;

	/**
	 * Adds fee and tip; a fee of 20.0 and a tip of 5.0 give 25.0.
	 */
	public double getAmount() {
		return oa_fee + oa_tip;
	}
}
