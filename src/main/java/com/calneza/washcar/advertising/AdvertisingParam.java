/*
 * Builds request fields for ad calls: row and size for paging the list, ya_tid for a single ad, or
 * no fields from the empty constructor.
 */
package com.calneza.washcar.advertising;

import com.calneza.washcar.base.request.WashRequestParam;

/**
 * 广告参数类
 * 
 */
public class AdvertisingParam extends WashRequestParam {

	/**
	 * 广告列表
	 * @param curPageNum
	 * @param pageSize
	 */
	public AdvertisingParam(int curPageNum, int pageSize) {
		super();
		addParam("row", curPageNum);// 当前起始位置
		addParam("size", pageSize);// 条数

	}
	public AdvertisingParam(long id) {
		super();
		addParam("ya_tid", id);// 广告id
	

	}
	public AdvertisingParam() {
	}

}
