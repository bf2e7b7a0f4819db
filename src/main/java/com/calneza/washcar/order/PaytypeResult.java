/*
 * Pairs a payment type name with the scale factor OrderResult uses for discounts.
 */
package com.calneza.washcar.order;

import com.calneza.common.result.BaseResult;

public class PaytypeResult extends BaseResult {

	private static final long serialVersionUID = 7265041350477137419L;
	
	@Column("yp_name")
	public String yp_name;
	
	@Column("yp_scale")
	public float yp_scale;
	
}
