/*
 * Result bean holding WeiXinAmountResult entries, the type that getweixincharge casts its response
 * to.
 */
package com.calneza.washcar.recharge;

import com.calneza.common.handle.BaseParseResultBean;

public class WeiXinAmountResultBean extends BaseParseResultBean<WeiXinAmountResult> {

}
