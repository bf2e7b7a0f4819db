/*
 * Result record carrying a signature and an optional notify URL, mapped from columns sign and url.
 */
package com.calneza.common.pay.weixin;

import com.calneza.common.result.BaseResult;

/**
 * 微信签名结果定义
 * 
 * 
 */
public class WXResult extends BaseResult {
	private static final long serialVersionUID = 6174686895009410965L;
	@Column("sign")
	public String sign;
	@Column("url")
	public String notify_url;
}
