/*
 * Service list request parameters that send the current location under key r as a list. The list
 * holds Global.locationInfo when it is set, and otherwise the key is still added with an empty
 * list.
 */
package com.calneza.washcar.base.serviceitem;

import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.define.LocationInfo;
import com.calneza.washcar.base.request.WashRequestParam;

import java.util.ArrayList;
import java.util.List;

public class ServiceItemRequestParam extends WashRequestParam {
	
	public ServiceItemRequestParam() {
		super();
		//当前位置信息 *
		List<LocationInfo> locationInfos = new ArrayList<LocationInfo>();
		if(Global.locationInfo != null)
			locationInfos.add(Global.locationInfo);
		addParam("r", locationInfos);//list:当前位置信息 *
	}
	
}
