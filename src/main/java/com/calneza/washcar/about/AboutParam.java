/*
 * Request parameters for about calls: the no-argument form adds nothing, while the other form adds
 * the integer keys row, size, type and infotype.
 */
package com.calneza.washcar.about;

import com.calneza.washcar.base.request.WashRequestParam;

public class AboutParam extends WashRequestParam{

	public AboutParam() {
	}
	public AboutParam(int row,int size,int type,int infotype) {
		addParam("row", row);
		addParam("size", size);
		addParam("type", type);
		addParam("infotype", infotype);
	}
}
