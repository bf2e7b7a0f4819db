/*
 * Server action names for vehicle and address calls on service/ServiceService.php. Each one is the
 * ACTION of a matching AddressHelper method.
 */
package com.calneza.washcar.address;

import com.calneza.common.handle.BaseHandleDefine;

@BaseHandleDefine.HandlePath("service/ServiceService.php")
public class AddressHandleDefine extends BaseHandleDefine {
	private static final long serialVersionUID = -8425236643800601083L;
	public static final String FUN_VHCMODEL ="vhcmodel";//保存车辆信息
	public static final String FUN_ADDRESSTYPE = "addresstype";//地址类型
	public static final String FUN_ADDADDR="addaddr";//保存地址信息（新增、修改公用）
	public static final String FUN_MOVEADDR ="moveaddr";//删除固定地址
	public static final String FUN_GETADDR ="getaddr";//获取固定地址
}
