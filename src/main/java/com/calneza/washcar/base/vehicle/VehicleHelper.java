/*
 * Static entry points for vehicle requests: get, edit and delete a vehicle, plus brand, model and
 * color lookups. Each method's PARAMETER annotation names an action constant from
 * VehicleHandleDefine and the expected result class. The method hands the request to execute on
 * one shared helper object and casts the returned value to that result class. No setup call is
 * needed, because the shared object is created on first use.
 */
package com.calneza.washcar.base.vehicle;

import com.calneza.common.handle.BaseHelper;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.washcar.base.carbrand.CarBrandResultBean;
import com.calneza.washcar.base.carcolor.CarColorResultBean;
import com.calneza.washcar.base.carmodel.CarModelResultBean;

public class VehicleHelper extends BaseHelper {

	static VehicleHelper instance;

	/**
	 * Builds the helper on the first call and returns that same object afterwards, so every static
	 * method below calls execute on one instance.
	 */
	public static VehicleHelper getInstance() {
		
		if (instance == null) {
			instance = new VehicleHelper();
		}
		return instance;
	}
	
	/**
	 * 获取车辆信息
	 */
	public static VehicleInfoResultBean getvehicle(@PARAMETER(ACTION = VehicleHandleDefine.FUN_VEHICLE_GET, Define = VehicleHandleDefine.class, Result = VehicleInfoResultBean.class) BaseRequestParam requestParam) {

		// The cast relies on execute returning an instance of the Result class named in the
		// annotation; any other type throws ClassCastException here.
		return (VehicleInfoResultBean) getInstance().execute(requestParam);
	}
	
	/**
	 * 执行车辆操作
	 */
	public static VehicleInfoResultBean vehicleedit(@PARAMETER(ACTION = VehicleHandleDefine.FUN_VEHICLE_EDIT, Define = VehicleHandleDefine.class, Result = VehicleInfoResultBean.class) BaseRequestParam requestParam) {

		return (VehicleInfoResultBean) getInstance().execute(requestParam);
	}
	
	/**
	 * 删除车辆操作
	 */
	public static VehicleInfoResultBean vehicledel(@PARAMETER(ACTION = VehicleHandleDefine.FUN_VEHICLE_DEL, Define = VehicleHandleDefine.class, Result = VehicleInfoResultBean.class) BaseRequestParam requestParam) {

		return (VehicleInfoResultBean) getInstance().execute(requestParam);
	}
	
	
	/**
	 * 获取车辆品牌
	 */
	public static CarBrandResultBean getcarbrand(@PARAMETER(ACTION = VehicleHandleDefine.FUN_CARBRAND, Define = VehicleHandleDefine.class, Result = CarBrandResultBean.class) BaseRequestParam requestParam) {

		return (CarBrandResultBean) getInstance().execute(requestParam);
	}
	
	/**
	 * Same pattern as the methods above, using the brand-model action with CarModelResultBean as
	 * the result.
	 */
	public static CarModelResultBean getcarmodel(@PARAMETER(ACTION = VehicleHandleDefine.FUN_CARMODEL, Define = VehicleHandleDefine.class, Result = CarModelResultBean.class) BaseRequestParam requestParam) {

		return (CarModelResultBean) getInstance().execute(requestParam);
	}
	
	public static CarColorResultBean getcarcolor(@PARAMETER(ACTION = VehicleHandleDefine.FUN_GETCARCOLOR, Define = VehicleHandleDefine.class, Result = CarColorResultBean.class) BaseRequestParam requestParam) {

		return (CarColorResultBean) getInstance().execute(requestParam);
	}
}
