/*
 * Names the ad list and ad detail server actions. It also sets the service script path that
 * requests built from this definition are sent to.
 */
package com.calneza.washcar.advertising;

import com.calneza.common.handle.BaseHandleDefine;

/**
 * 广告数据处理定义
 */
public class AdvertisingHandleDefine extends BaseHandleDefine {
	private static final long serialVersionUID = -8425236643800601083L;
//获取广告列表
	public static final String FUN_GETLIST = "adlist";
	//返回广告内容
	public static final String FUN_GETAD = "adinfo";

	// 初始参数
	public AdvertisingHandleDefine() {
		HTTP_INSTANCE = "service/ServiceService.php"; // 请求后缀
	}
}
