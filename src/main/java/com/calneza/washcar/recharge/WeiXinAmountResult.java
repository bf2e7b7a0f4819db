/*
 * One WeChat recharge-amount entry, with an id, a key and a value bound by @Column to d_tid, d_key
 * and d_value. The value is kept as a string. Besides the empty constructor, a second constructor
 * sets all three fields directly.
 */
package com.calneza.washcar.recharge;

import com.calneza.common.result.BaseResult;

/**
 *
 * 微信充值金额.<br>
 *
 */
public class WeiXinAmountResult extends BaseResult {

	private static final long serialVersionUID = 615071539588037216L;

	@Column("d_tid")
	public long d_tid;

	@Column("d_key")
	public String d_key;

	@Column("d_value")
	public String d_value;

	public WeiXinAmountResult() {

	};

	public WeiXinAmountResult(long d_tid, String d_key, String d_value) {
		this.d_tid = d_tid;
		this.d_key = d_key;
		this.d_value = d_value;
	};
}
