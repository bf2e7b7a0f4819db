/*
 * One recharge-log record holding type, document number, amount and time. @Column binds each field
 * to the response key of the same name, and the amount is held as a double.
 */
package com.calneza.washcar.recharge;

import com.calneza.common.result.BaseResult;

/**
 *
 * 充值记录结果类.<br>
 *
 */
public class RechargelogResult extends BaseResult {

	private static final long serialVersionUID = 6932646801425132459L;

	/**
	 * 类型
	 */
	@Column("yr_type")
	public String yr_type;

	/**
	 * 单据号
	 */
	@Column("yr_outcode")
	public String yr_outcode;

	/**
	 * 金额
	 */
	@Column("yr_money")
	public double yr_money;

	/**
	 * 时间
	 */
	@Column("yr_time")
	public String yr_time;
}
