package com.calneza.washcar.pay;

import com.calneza.common.handle.BaseParseResultBean;

/**
 * @category结果处理类
 */
public class WeiXinResultBean extends
		BaseParseResultBean<WeiXinResult> {

}
