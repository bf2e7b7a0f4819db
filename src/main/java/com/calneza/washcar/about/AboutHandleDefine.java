/*
 * Action names for the about feature, sent to service/ServiceService.php. AboutHelper uses
 * FUN_DIDIABOUT as its request action.
 */
package com.calneza.washcar.about;

import com.calneza.common.handle.BaseHandleDefine;

@BaseHandleDefine.HandlePath("service/ServiceService.php")
public class AboutHandleDefine extends BaseHandleDefine {

	private static final long serialVersionUID = -8425236643800601083L;

	public final static String FUN_GETFIRST = "getauth";
	/**
	 * This field and FUN_GETNOTICE are instance fields, so unlike the static constants they cannot
	 * be used as annotation values.
	 */
	public final String FUN_didiprotocol ="didiprotocol";//协议
	public final String FUN_GETNOTICE = "didiabout";
	public static final String FUN_DIDIABOUT = "didiabout";//关于
}
