/*
 * Builds the request fields row (start position), size (page size), type and infotype, each added
 * as given; the empty constructor adds none.
 */
package com.calneza.washcar.agreement;

import com.calneza.washcar.base.request.WashRequestParam;

public class AgreementParam extends WashRequestParam {

	public AgreementParam() {
	}

	public AgreementParam( int curPageNum,int pageSize,int type,int infotype) {
		super();
		addParam("row", curPageNum);// 当前起始位置
		addParam("size", pageSize);// 条数
		addParam("type", type);
		addParam("infotype", infotype);

	}
	 

}
