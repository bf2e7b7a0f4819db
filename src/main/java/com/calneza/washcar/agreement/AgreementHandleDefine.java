/*
 * Names the agreement-related server actions and sets the service script path for requests. Only
 * the static constants can appear in the helper's @PARAMETER annotations, since the instance
 * constants need an object.
 */
package com.calneza.washcar.agreement;

import com.calneza.common.handle.BaseHandleDefine;

/**
 * 协议数据处理定义
 */
public class AgreementHandleDefine extends BaseHandleDefine {
	private static final long serialVersionUID = -8425236643800601083L;
	public final String FUN_GETAD="getnews";
	public static final String FUN_GETFIRST = "getauth";
	public static final String FUN_DIDIPROTOCOL = "didiprotocol";
	//通知公告
	public final String FUN_GETNOTICE="getnotice";
	// 初始参数
	public AgreementHandleDefine() {
		HTTP_INSTANCE = "service/ServiceService.php"; // 请求后缀
	}
}
