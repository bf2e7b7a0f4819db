/*
 * Request parameters for the default vehicle service query, where the vid constructor adds the
 * vehicle id to the common fields.
 */
package com.calneza.washcar.base.serviceitem;

import com.calneza.washcar.base.request.WashRequestParam;

public class DefaultVhcSIRequestParam extends WashRequestParam {

	public DefaultVhcSIRequestParam() {
		super();
	}
	
	public DefaultVhcSIRequestParam(long vid) {
		super();
		addParam("vid", vid);
	}
	
}
