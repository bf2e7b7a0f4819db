/*
 * Holds one account's money figures and status: ya_money, ya_status, ya_lock and ya_all, each
 * under its Column name.
 */
package com.calneza.washcar.base.user.base;

import com.calneza.common.result.BaseResult;

public class AccountResult extends BaseResult
{
    private static final long serialVersionUID = -6869660964744233319L;
    /**
     * Sets all four fields directly. The no-argument constructor leaves the doubles at 0 and the
     * status null.
     */
    public AccountResult(double ya_money, String ya_status, double ya_lock, double ya_all)
    {
        super();
        this.ya_money = ya_money;
        this.ya_status = ya_status;
        this.ya_lock = ya_lock;
        this.ya_all = ya_all;
    }

    public AccountResult()
    {
        super();
    }

    @BaseResult.Column("ya_money")
    public double ya_money;
    @BaseResult.Column("ya_status")
    public String ya_status;
    @BaseResult.Column("ya_lock")
    public double ya_lock;
    @BaseResult.Column("ya_all")
    public double ya_all;
}
