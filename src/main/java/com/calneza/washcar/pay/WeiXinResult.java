/*
 * Result holding the MD5 field returned by the WeChat signature action.
 */
package com.calneza.washcar.pay;

import com.calneza.common.result.BaseResult;

public class WeiXinResult extends BaseResult {

	@Column("MD5")
	public String MD5;
}
