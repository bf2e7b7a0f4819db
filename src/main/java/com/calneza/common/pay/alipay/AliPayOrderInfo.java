package com.calneza.common.pay.alipay;

/**
 * 支付宝订单信息
 * The merchant settings (partner, seller, RSA keys in PKCS8 Base64, notify URL) come from the
 * server and are shared by every order; each order has its trade number, amount in yuan, subject
 * and body.
 */
public class AliPayOrderInfo {
	protected static String PARTNER;
	protected static String SELLER;
	protected static String RSA_PRIVATE;
	protected static String RSA_PUBLIC;
	protected static String notify_url;

	public static void setPARTNER(String partner) {
		PARTNER = partner;
	}

	public static void setSELLER(String seller) {
		SELLER = seller;
	}

	public static void setRSA_PRIVATE(String rsaPrivate) {
		RSA_PRIVATE = rsaPrivate;
	}

	public static void setRSA_PUBLIC(String rsaPublic) {
		RSA_PUBLIC = rsaPublic;
	}

	public static void setNotify_url(String notifyUrl) {
		notify_url = notifyUrl;
	}

	protected String out_trade_no;
	protected float total_fee;
	protected String subject;
	protected String body;

	public AliPayOrderInfo(String outTradeNo, float money) {
		this.out_trade_no = outTradeNo;
		this.total_fee = money;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * The unsigned order text of the mobile pay service, e.g. total_fee="12.50".
	 */
	protected String getOrderInfo() {
		return "partner=\"" + PARTNER + "\"" + "&seller_id=\"" + SELLER + "\"" + "&out_trade_no=\"" + out_trade_no + "\""
				+ "&subject=\"" + subject + "\"" + "&body=\"" + body + "\"" + "&total_fee=\"" + String.format("%.2f", total_fee) + "\""
				+ "&notify_url=\"" + notify_url + "\"" + "&service=\"mobile.securitypay.pay\"" + "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"" + "&it_b_pay=\"30m\"";
	}
}
