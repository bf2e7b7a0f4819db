/*
 * Vehicle record whose fields map to the column names in their Column annotations, including a
 * nested list of default service results. The two field-setting constructors fill overlapping
 * subsets, one keyed by uid and one by tid with a type.
 */
package com.calneza.washcar.base.vehicle;

import com.calneza.common.result.BaseResult;
import com.calneza.washcar.base.serviceitem.DefaultVhcSIResult;

import java.util.List;

public class VehicleInfo extends BaseResult {

	private static final long serialVersionUID = -6565747787615571678L;

	@Column("v_uid")
	public long v_uid;

	@Column("v_tid")
	public long v_tid;

	@Column("v_code")
	public String v_code;

	@Column("v_brand")
	public String v_brand;
	
	@Column("v_pic")
	public String v_pic;

	@Column("v_model")
	public String v_model;

	@Column("v_type")
	public String v_type;

	@Column("v_typepic")
	public String v_typepic;

	@Column({ "v_color" })
	public String v_color;

	/**
	 * Kept as an int flag rather than a boolean; isDefault interprets it.
	 */
	@Column("v_isdefault")
	public int v_isdefault;
	
	@Column("useservice")
	public List<DefaultVhcSIResult> useservice;

	/**
	 * Any positive value counts as default, so both 1 and 2 give true, while 0 and negative values
	 * give false.
	 */
	public boolean isDefault() {

		return v_isdefault > 0;
	}

	public VehicleInfo() {

	}

	/**
	 * Fields not passed here, such as v_tid, v_type, v_pic and useservice, keep their Java
	 * defaults of 0 or null.
	 */
	public VehicleInfo(long v_uid, String v_code, String v_brand, String v_model, String v_color) {

		this.v_uid = v_uid;
		this.v_code = v_code;
		this.v_brand = v_brand;
		this.v_model = v_model;
		this.v_color = v_color;
	}

	/**
	 * Leaves v_uid at 0 and v_pic and useservice at null.
	 */
	public VehicleInfo(long v_tid, String v_code, String v_brand, String v_model, String v_type, String v_color) {

		this.v_tid = v_tid;
		this.v_code = v_code;
		this.v_brand = v_brand;
		this.v_model = v_model;
		this.v_type = v_type;
		this.v_color = v_color;
	}
}
