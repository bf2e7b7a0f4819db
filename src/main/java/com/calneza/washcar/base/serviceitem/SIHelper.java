/*
 * Singleton request helper with two static entry points, one for each action in SIHandleDefine.
 * Each marks its parameter with the action, definition class and result type, runs it through the
 * shared instance's execute, and casts the answer to the matching bean type.
 */
package com.calneza.washcar.base.serviceitem;

import com.calneza.common.handle.BaseHelper;
import com.calneza.common.handle.BaseRequestParam;

/**
 * 网络请求帮助类
 * 
 */
public final class SIHelper extends BaseHelper {

	static SIHelper instance = null;

	/**
	 * Package-private, and the instance is created on first use.
	 */
	static SIHelper getInstance() {
		if (instance == null) {
			instance = new SIHelper();
		}
		return instance;
	}

	/**
	 * 获取服务项
	 * 
	 * @param param
	 * @return
	 */
	public static ServiceItemResultBean getService(

	final @PARAMETER(ACTION = SIHandleDefine.FUN_GETSERVICES, Define = SIHandleDefine.class, Result = ServiceItemResultBean.class) BaseRequestParam param) {
		return (ServiceItemResultBean) getInstance().execute(param);
	}


	/**
	 * 默认车辆服务项
	 * 
	 * @param param
	 * @return
	 */
	public static DefaultVhcSIResultBean getVhcService(

	final @PARAMETER(ACTION = SIHandleDefine.FUN_VHCSERVICE, Define = SIHandleDefine.class, Result = DefaultVhcSIResultBean.class) BaseRequestParam param) {
		return (DefaultVhcSIResultBean) getInstance().execute(param);
	}

}
