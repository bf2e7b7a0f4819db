/*
 * Names the service/ServiceService.php path through the HandlePath annotation and holds the action
 * strings grouped under it. OrderApplyHelper uses each of these constants as the ACTION of a
 * @PARAMETER annotation, with this class as Define.
 */
package com.calneza.washcar.order.apply;

import com.calneza.common.handle.BaseHandleDefine;

/**
 * 
 * 洗车预约服务
 *
 *
 **/
@BaseHandleDefine.HandlePath("service/ServiceService.php")
public class OrderApplyHandleDefine extends BaseHandleDefine {

	private static final long serialVersionUID = -8425236643800601083L;
	
	/**
	 * 功能 - 预约洗车
	 */
	public static final String FUN_ORDERAPPLY = "orderapply";
	
	/**
	 * 功能 - 待服务结果
	 */
	public static final String FUN_WASHLIST = "washlist";
	
	/**
	 * 功能 - 订单信息
	 */
	public static final String FUN_WASHINFO = "washinfo";
	
	/**
	 * 功能 取消洗车
	 */
	public static final String FUN_WASHCANCEL = "washcancel";
	
	/**
	 * 洗车中心
	 */
	public static final String FUN_WASHWAITING = "washwaiting";
	
	/**
	 * 附近的洗车中心
	 */
	public static final String FUN_NEARBY_SVR = "carwasharea";
	
	/**
	 * 洗车人员位置
	 */
	public static final String FUN_ORDER_POSITION = "orderposition";
}
