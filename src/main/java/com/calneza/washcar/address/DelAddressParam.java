/*
 * Request whose only parameter is the integer id, under the key "id".
 */
package com.calneza.washcar.address;

import com.calneza.washcar.base.request.WashRequestParam;

public class DelAddressParam extends WashRequestParam {
	public DelAddressParam(int id) {
		addParam("id", id);
	}
}
