/*
 * Runs about requests through one lazily created instance. The PARAMETER annotation on didiabout's
 * argument names the action, the define class and the result class, and the returned object is
 * cast to AboutResultBean.
 */
package com.calneza.washcar.about;

import com.calneza.common.handle.BaseHelper;
import com.calneza.common.handle.BaseRequestParam;

public class AboutHelper extends BaseHelper{
	protected AboutHandleDefine soapDefine = null;

	static AboutHelper instance = null;

	/**
	 * The instance is created on the first call and reused by every later call.
	 */
	public static AboutHelper getInstance() {
		if (instance == null) {
			instance = new AboutHelper();
		}
		return instance;
	}

	private AboutHelper() {
		this.soapDefine = new AboutHandleDefine();
	}

	public static AboutResultBean didiabout(
			@PARAMETER(ACTION = AboutHandleDefine.FUN_DIDIABOUT,
					Define = AboutHandleDefine.class, Result = AboutResultBean.class)
			BaseRequestParam param) {
		return (AboutResultBean) getInstance().execute(param);
	}
}
