/*
 * Alipay configuration returned by the tbconfig action: partner, seller, RSA key pair and two
 * notify URLs, each field bound to its column key.
 */
package com.calneza.washcar.pay;

import com.calneza.common.result.BaseResult;

public class AliPayResult extends BaseResult {

	private static final long serialVersionUID = -5348031815602274608L;

	@Column("PARTNER")
	public String PARTNER;

	@Column("SELLER")
	public String SELLER;

	@Column("RSA_PRIVATE")
	public String RSA_PRIVATE;
	@Column("RSA_PUBLIC")
	public String RSA_PUBLIC;

	@Column("NOTIFY_URL")
	public String notify_url;

	@Column("NOTIFY_CHARGE_URL")
	public String notify_charge_url;
}
