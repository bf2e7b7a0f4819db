/*
 * Holds one payment-option row: title, icon resource, note, price text and pay type, plus the
 * isSelect flag the adapter reads for its check box. The three-argument constructor sets money to
 * an empty string, so the adapter appends nothing to the title. setPayType and seclected return
 * this for chaining.
 */
package com.calneza.washcar.order.payment;

import com.calneza.common.result.BaseResult;

public class PayWayResult extends BaseResult {

	public boolean isSelect = false;
	@Column("")
	public String title;

	@Column("")
	public int image;

	@Column("")
	public String note;

	public String money;

	public String payType;

	public PayWayResult(){}

	public PayWayResult(String title, int image, String note) {
		this.title = title;
		this.image = image;
		this.note = note;
		this.money = "";
	}
	public PayWayResult(String title, int image, String note, String money) {
		this.title = title;
		this.image = image;
		this.note = note;
		this.money = money;
	}

	public PayWayResult setPayType(String payType) {
		this.payType = payType;
		return this;
	}

	public PayWayResult seclected(){
		this.isSelect = true;
		return this;
	}

	private static final long serialVersionUID = -3655795138043062991L;

}
