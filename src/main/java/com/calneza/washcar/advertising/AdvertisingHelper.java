/*
 * A lazily created single helper that turns a request parameter into an AdvertisingResultBean.
 * Each static method's @PARAMETER annotation names its server action, its definition class and its
 * result class. Both methods hand the request to the inherited execute on the one instance, whose
 * constructor installs an AdvertisingHandleDefine as soapDefine.
 */
package com.calneza.washcar.advertising;

import com.calneza.common.handle.BaseHelper;
import com.calneza.common.handle.BaseRequestParam;

/**
 * 广告助手类
 * 
 */
public class AdvertisingHelper extends BaseHelper {
	static AdvertisingHelper instance;

	public static AdvertisingHelper getInstance() {
		if (instance == null) {
			instance = new AdvertisingHelper();
		}
		return instance;
	}

	private AdvertisingHelper() {
		soapDefine = new AdvertisingHandleDefine();
	}

	protected AdvertisingHandleDefine soapDefine = null;

	@SuppressWarnings("unchecked")
	public static AdvertisingResultBean getad(
			@PARAMETER(ACTION = AdvertisingHandleDefine.FUN_GETAD, Define = AdvertisingHandleDefine.class, Result = AdvertisingResultBean.class)
			BaseRequestParam param) {
		// getad and getadlist differ only in the action named on their annotations; both cast
		// whatever execute returns.
		return (AdvertisingResultBean) (getInstance().execute(param));
	}
	
	@SuppressWarnings("unchecked")
	public static AdvertisingResultBean getadlist(
			@PARAMETER(ACTION = AdvertisingHandleDefine.FUN_GETLIST, Define = AdvertisingHandleDefine.class, Result = AdvertisingResultBean.class)
			BaseRequestParam param) {
		return (AdvertisingResultBean) (getInstance().execute(param));
	}
	
}
