/*
 * Holds a user's summary: level, score, order count, and a nested AccountResult for balances.
 */
package com.calneza.washcar.base.user.base;

import com.calneza.common.result.BaseResult;

public class UserBase extends BaseResult
{
    private static final long serialVersionUID = -5041465169531888273L;
    public UserBase(String user_level, float user_score, int order_num, AccountResult account)
    {
        super();
        this.user_level = user_level;
        this.user_score = user_score;
        this.order_num = order_num;
        this.account = account;
    }
    public UserBase()
    {
        super();
    }
    @BaseResult.Column("user_level")
    public String user_level;
    @BaseResult.Column("user_score")
    public float user_score;
    @BaseResult.Column("order_num")
    public int order_num;
    /**
     * Nested object read from the account key. It is null when built with the no-argument
     * constructor.
     */
    @BaseResult.Column("account")
    public AccountResult account;
    
    
}
