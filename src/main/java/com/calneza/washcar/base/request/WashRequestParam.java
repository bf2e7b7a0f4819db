/*
 * Base request parameter for this app: each constructor forwards to BaseRequestParam, and
 * extensionFillParameter adds a fixed set of common fields.
 */
package com.calneza.washcar.base.request;

import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.result.BaseResult;
import com.calneza.common.utils.DateUtils;
import com.calneza.washcar.base.define.Global;

public class WashRequestParam extends BaseRequestParam {
	
	public WashRequestParam() {
		
	}

	public WashRequestParam(BaseResult target, BaseResult.ColumnTypeEnum type) {
		super(target, type);
	}

	public WashRequestParam(BaseResult target) {
		super(target);
	}

	public WashRequestParam(BaseResult.ColumnTypeEnum type) {
		super(type);
	}

	@Override
	protected void extensionFillParameter() {
		// Values are read from Global when the fill runs, so they reflect whatever device id, user
		// id and version Global holds at that moment.
		addParam("rnd", Global.deviceUuid);//string:uuid 
		addParam("uid", Global.UID);//long:uid 
		addParam("version", Global.versionName);//string:版本号 
		addParam("system", "android");//string: 
		// A 14-digit string, from year down to second, taken from the phone clock at fill time.
		addParam("opdt", DateUtils.getCurrcentDate("yyyyMMddHHmmss"));//string: 当前手机时间yyyyMMddHHmmss 
		addExtParam("alert", "alert");
	}

}
