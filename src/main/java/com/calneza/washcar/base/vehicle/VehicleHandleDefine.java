/*
 * Holds the handler path and the action names that VehicleHelper's annotated methods pass as their
 * ACTION value, one constant per helper method.
 */
package com.calneza.washcar.base.vehicle;

import com.calneza.common.handle.BaseHandleDefine;

@BaseHandleDefine.HandlePath("service/ServiceService.php")

public class VehicleHandleDefine extends BaseHandleDefine {

	private static final long serialVersionUID = -8425236643800601083L;
	/**
	 * Each value is referenced only through these constants, so renaming a string here changes
	 * every helper method that uses it.
	 */
	public static final String FUN_VEHICLE_GET = "getvehicle";
	public static final String FUN_VEHICLE_EDIT = "vehicleedit";
	public static final String FUN_VEHICLE_DEL = "vehicledel";
	public static final String FUN_CARBRAND = "vehiclebrand";
	public static final String FUN_CARMODEL = "vehiclebrandmodel";
	public static final String FUN_GETCARCOLOR = "vehiclecolor";
}
