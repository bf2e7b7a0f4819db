/*
 * Declares the server path and two action names for service item requests, the full service list
 * and the default vehicle service, both used by SIHelper.
 */
package com.calneza.washcar.base.serviceitem;

import com.calneza.common.handle.BaseHandleDefine;

@BaseHandleDefine.HandlePath("service/ServiceService.php")
public class SIHandleDefine extends BaseHandleDefine {


	private static final long serialVersionUID = -8425236643800601083L;

	/**
	 * 获取服务项
	 */
	public static final String FUN_GETSERVICES = "getservices";
	

	/**
	 * 默认车辆服务项
	 */
	public static final String FUN_VHCSERVICE = "vhcservice";


}
