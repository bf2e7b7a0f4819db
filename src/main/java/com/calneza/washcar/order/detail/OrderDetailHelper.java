/*
 * Static entry points for the order detail actions, each sending its parameter through one shared
 * helper instance. Each method carries a PARAMETER annotation that names its action from
 * OrderDetailHandleDefine and the result class expected. execute, inherited from BaseHelper,
 * returns that result. Info, cancel, cancel confirm, complete and evaluate yield
 * OrderDetailResultBean. The process list yields OrderProgressResultBean.
 */
package com.calneza.washcar.order.detail;

import com.calneza.common.handle.BaseHelper;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.washcar.order.OrderProgressResultBean;

public class OrderDetailHelper extends BaseHelper {

	public OrderDetailHelper() {

	}

	static OrderDetailHelper instance;

	/**
	 * The instance is created on the first call and reused by every later call.
	 */
	public static OrderDetailHelper getInstance() {
		if (instance == null)
			instance = new OrderDetailHelper();
		return instance;
	}

	public static OrderDetailResultBean getoderinfo(
			@PARAMETER(ACTION = OrderDetailHandleDefine.FUN_ORDEINFO, Define = OrderDetailHandleDefine.class, Result = OrderDetailResultBean.class) BaseRequestParam param) {
		return getInstance().execute(param);
	}

	public static OrderDetailResultBean ordercancle(
			@PARAMETER(ACTION = OrderDetailHandleDefine.FUN_ORDERCANCLE, Define = OrderDetailHandleDefine.class, Result = OrderDetailResultBean.class) BaseRequestParam param) {
		return getInstance().execute(param);
	}

	/**
	 * OrderStatusDetailActivity calls this with an OrderDetailParam that holds only the order id.
	 */
	public static OrderProgressResultBean orderProgress(
			@PARAMETER(ACTION = OrderDetailHandleDefine.FUN_CARORDERPROCESSLIST, Define = OrderDetailHandleDefine.class, Result = OrderProgressResultBean.class) BaseRequestParam param) {
		return getInstance().execute(param);
	}

	public static OrderDetailResultBean ordercancleconfirm(
			@PARAMETER(ACTION = OrderDetailHandleDefine.FUN_ORDERCANCLECONFIRM, Define = OrderDetailHandleDefine.class, Result = OrderDetailResultBean.class) BaseRequestParam param) {
		return getInstance().execute(param);
	}

	public static OrderDetailResultBean orderecomplete(
			@PARAMETER(ACTION = OrderDetailHandleDefine.FUN_ORDERECOMPLETE, Define = OrderDetailHandleDefine.class, Result = OrderDetailResultBean.class) BaseRequestParam param) {
		return getInstance().execute(param);
	}

	public static OrderDetailResultBean orderevaluate(
			@PARAMETER(ACTION = OrderDetailHandleDefine.FUN_ORDEREVALUATE, Define = OrderDetailHandleDefine.class, Result = OrderDetailResultBean.class) BaseRequestParam param) {
		return getInstance().execute(param);
	}

}
