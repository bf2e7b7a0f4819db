/*
 * Pairs a display name with an image resource id for one wallet list row, both set through the
 * constructor.
 */
package com.calneza.washcar.wallet;

import com.calneza.common.result.BaseResult;

public class WalletListResult extends BaseResult {

	private static final long serialVersionUID = -5495087463892678223L;

	public WalletListResult(String name, int pic) {
		this.name = name;
		this.pic = pic;
	}

	@Column(value = "")
	public String name;

	@Column(value = "")
	public int pic;

}
