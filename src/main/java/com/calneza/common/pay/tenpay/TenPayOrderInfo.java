package com.calneza.common.pay.tenpay;

/**
 * 财付通订单信息
 * The merchant (bargainor) id is shared by every order; each order has its number, the amount in
 * fen, a description and an attachment text.
 */
public class TenPayOrderInfo {
	protected static String bargainor_id;

	public static void setBargainor_id(String bargainorId) {
		bargainor_id = bargainorId;
	}

	protected String sp_billno;
	protected int total_fee;
	protected String desc;
	protected String attach;

	public TenPayOrderInfo(String orderCode, int totalFee, String desc, String attach) {
		this.sp_billno = orderCode;
		this.total_fee = totalFee;
		this.desc = desc;
		this.attach = attach;
	}
}
