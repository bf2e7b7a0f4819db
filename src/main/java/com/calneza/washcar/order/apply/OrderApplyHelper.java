/*
 * Exposes one static method per car-wash action; each one passes its request parameter to execute
 * on a single shared instance and casts the result. The @PARAMETER annotation on each parameter
 * names three things: the action constant from OrderApplyHandleDefine, that class as Define, and
 * the result bean type. The cast in each method body matches that Result type.
 */
package com.calneza.washcar.order.apply;

import com.calneza.common.handle.BaseHelper;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.washcar.base.user.carwash.CarwashareaResultBean;
import com.calneza.washcar.order.OrderApplyResultBean;

/**
 * 
 * 洗车预约服务相关逻辑处理
 *
 *
 **/
public class OrderApplyHelper extends BaseHelper{

	/**
	 * Created on the first getInstance call and reused by every static method after that.
	 */
	static OrderApplyHelper instance;
	
	/**
	 * 
	 * 获取实例
	 *
	 * @return OrderApplyHelper
	 */
	public static OrderApplyHelper getInstance()
	{
		if (instance == null) {
			instance = new OrderApplyHelper();
		}
		return instance;
	}
	
	/**
	 * 
	 * 洗车预约
	 *
	 * @param param 洗车预约参数
	 * @return
	 */
	public static OrderApplyResultBean orderapply(@PARAMETER(ACTION = OrderApplyHandleDefine.FUN_ORDERAPPLY, Define = OrderApplyHandleDefine.class, Result = OrderApplyResultBean.class) BaseRequestParam param)
	{
		// Keep this cast and the annotation's Result class the same when changing either of them.
		return (OrderApplyResultBean)getInstance().execute(param);
	}
	
	/**
	 * 
	 * 获取待服务结果
	 *
	 * @param param
	 * @return
	 */
	public static WashWaitingResultBean washlist(@PARAMETER(ACTION = OrderApplyHandleDefine.FUN_WASHLIST, Define = OrderApplyHandleDefine.class, Result = WashWaitingResultBean.class) BaseRequestParam param)
	{
		return (WashWaitingResultBean)getInstance().execute(param);
	}
	
	/**
	 * 
	 * 获取订单信息
	 *
	 * @param param
	 * @return
	 */
	public static WashWaitingResultBean washinfo(@PARAMETER(ACTION = OrderApplyHandleDefine.FUN_WASHINFO, Define = OrderApplyHandleDefine.class, Result = WashWaitingResultBean.class) BaseRequestParam param)
	{
		// The order info, cancel and waiting calls all use WashWaitingResultBean as their result
		// type.
		return (WashWaitingResultBean)getInstance().execute(param);
	}
	
	/**
	 * 
	 * 取消洗车
	 *
	 * @param param
	 * @return
	 */
	public static WashWaitingResultBean washcancle(@PARAMETER(ACTION = OrderApplyHandleDefine.FUN_WASHCANCEL, Define = OrderApplyHandleDefine.class, Result = WashWaitingResultBean.class) BaseRequestParam param)
	{
		return (WashWaitingResultBean)getInstance().execute(param);
	}
	
	/**
	 * 
	 * 洗车中心
	 *
	 * @param param
	 * @return
	 */
	public static WashWaitingResultBean washwait(@PARAMETER(ACTION = OrderApplyHandleDefine.FUN_WASHWAITING, Define = OrderApplyHandleDefine.class, Result = WashWaitingResultBean.class) BaseRequestParam param)
	{
		return (WashWaitingResultBean)getInstance().execute(param);
	}
	
	/**
	 * 
	 * 获取临近的洗车中心
	 *
	 * @param param
	 * @return
	 */
	public static CarwashareaResultBean carwasharea(@PARAMETER(ACTION = OrderApplyHandleDefine.FUN_NEARBY_SVR, Define = OrderApplyHandleDefine.class, Result = CarwashareaResultBean.class) BaseRequestParam param)
	{
		return (CarwashareaResultBean)getInstance().execute(param);
	}
	
	/**
	 * 
	 * 获取洗车人员位置
	 *
	 * @param param
	 * @return
	 */
	public static CarwashareaResultBean carwashposition(@PARAMETER(ACTION = OrderApplyHandleDefine.FUN_ORDER_POSITION, Define = OrderApplyHandleDefine.class, Result = CarwashareaResultBean.class) BaseRequestParam param)
	{
		// Uses the FUN_ORDER_POSITION action but the same CarwashareaResultBean result type as
		// carwasharea.
		return (CarwashareaResultBean)getInstance().execute(param);
	}
}
