/*
 * Builds request parameters for vehicle calls, either by handing a whole VehicleInfo to the parent
 * constructor or by adding named values one by one.
 */
package com.calneza.washcar.base.vehicle;

import com.calneza.washcar.base.request.WashRequestParam;

public class VehicleInfoRequestParam extends WashRequestParam {

	public VehicleInfoRequestParam() {

	}

	public VehicleInfoRequestParam(VehicleInfo vehicle) {

		super(vehicle);
		
	}
	
	public VehicleInfoRequestParam(long v_tid) {

		addParam("v_tid", v_tid);
	}
	
	/**
	 * Adds seven values under keys that match VehicleInfo's column names; v_uid and v_isdefault
	 * are not among them.
	 */
	public VehicleInfoRequestParam(long v_tid, String v_code, String v_brand, String v_model, String v_type, String v_color, String v_pic) {

		addParam("v_tid", v_tid);
		addParam("v_code", v_code);
		addParam("v_brand", v_brand);
		addParam("v_model", v_model);
		addParam("v_type", v_type);
		addParam("v_color", v_color);
		addParam("v_pic", v_pic);
	}
}
