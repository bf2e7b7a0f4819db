/*
 * Holds five string values for the wallet screen, one per field. They are either filled all at
 * once by the five-argument constructor or left null by the empty constructor.
 */
package com.calneza.washcar.wallet;

import com.calneza.common.result.BaseResult;

public class WalletResult extends BaseResult
{
    private static final long serialVersionUID = 1L;
    @Column(value="")
	public String wallet_balance;
    
    @Column(value="")
	public String wallet_recharge;
    
    @Column(value="")
	public String wallet_weixinrecharge;
    
    @Column(value="")
	public String wallet_rechargeRecord;
    
    @Column(value="")
	public String wallet_couRecord;

    
    public WalletResult(String wallet_balance, String wallet_recharge, String wallet_weixinrecharge, String wallet_rechargeRecord, String wallet_couRecord) {
        this.wallet_balance=wallet_balance;
        this.wallet_recharge=wallet_recharge;
        this.wallet_weixinrecharge=wallet_weixinrecharge;
        this.wallet_rechargeRecord=wallet_rechargeRecord;
        this.wallet_couRecord=wallet_couRecord;
    }
    
    public WalletResult() {}
}
