/*
 * Builds the request parameters for a carwash-area query: the no-argument form sends the stored
 * location's lng and lat, or 0 for both when none is stored, and the other form sends only o_tid.
 */
package com.calneza.washcar.base.user.carwash;

import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.request.WashRequestParam;

public class CarwashareaParam extends WashRequestParam {

	public CarwashareaParam() {
		addParam("lng", Global.locationInfo == null ? 0d
		        : Global.locationInfo.lng);
		addParam("lat", Global.locationInfo == null ? 0d
		        : Global.locationInfo.lat);
	}

	public CarwashareaParam(long oid) {
		addParam("o_tid", oid);
	}
}
