/*
 * Order fields for the unified-order request. Both constructors replace a null or empty
 * out_trade_no with a generated one, so every instance has an order number. total_fee is stored
 * exactly as given, and body, detail and attach may stay null.
 */
package com.calneza.common.pay.weixin;

import com.calneza.common.utils.StringUtils;
import com.calneza.common.utils.security.EncryptUtil;

import java.security.SecureRandom;

/**
 * 提交到微信的订单信息
 * 
 *
 */
final public class WeixinPayOrderInfo {
	/**
	 * 商品或支付单简要描述
	 */
	String body,
	/**
	 * 商品名称明细列表
	 */
		   detail,
	/**
	 * 附加数据，在查询API和支付通知中原样返回，可作为自定义参数使用。
	 */
	attach,
	/**
	 * 商户系统内部的订单号,32个字符内、可包含字母
	 */
		   out_trade_no,
	/**
	 * 符合ISO 4217标准的三位字母代码，默认人民币：CNY
	 */
	 fee_type = "CNY";
	/**
	 * 订单总金额，只能为整数
	 */
	 int total_fee;
	/**
	 * 定单总金额不可为空
	 */
	public WeixinPayOrderInfo(String out_trade_no,int total_fee){
		this.out_trade_no = StringUtils.isNullorEmptyString(out_trade_no)?genOutTradNo():out_trade_no;
		this.total_fee = total_fee;
	}
	/**
	 * 
	 * @param body
	 * @param detail
	 * @param attach
	 * @param out_trade_no
	 * @param total_fee 总金额不可为空
	 */
	public WeixinPayOrderInfo(String body,String detail,String attach,String out_trade_no,int total_fee){
		this.body = body;
		this.detail = detail;
		this.attach = attach;
		this.out_trade_no = StringUtils.isNullorEmptyString(out_trade_no)?genOutTradNo():out_trade_no;
		this.total_fee = total_fee;
	}
	private String genOutTradNo() {
		// Hashes a random long with EncryptUtil.encryptMD5, so each generated order number is very
		// unlikely to repeat.
		return EncryptUtil.encryptMD5(String.valueOf(new SecureRandom().nextLong()));
	} 
}
