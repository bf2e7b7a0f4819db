/*
 * Builds a save-address request, either from separate values or from an existing AddressResult.
 * Both constructors add the same five keys: type, addr, lng, lat and r, where r is a LocationInfo.
 */
package com.calneza.washcar.address;

import com.calneza.washcar.base.address.AddressResult;
import com.calneza.washcar.base.define.LocationInfo;
import com.calneza.washcar.base.request.WashRequestParam;

public class AddAddressParam extends WashRequestParam{

	public AddAddressParam(String type,String addr,double lng,double lat,LocationInfo r) {
		addParam("type", type);
		addParam("addr", addr);
		addParam("lng", lng);
		addParam("lat", lat);
		addParam("r",r);
	}

	public AddAddressParam(AddressResult result) {
		addParam("type",result.ca_type);
		addParam("addr", result.ca_address);
		addParam("lng",result.ca_lng);
		addParam("lat",result.ca_lat);
		// The LocationInfo is built from province, city, district and street in that order, which
		// fills the same r key the other constructor takes directly.
		addParam("r",new LocationInfo(result.province,result.city,result.district,result.street));
	}
}
