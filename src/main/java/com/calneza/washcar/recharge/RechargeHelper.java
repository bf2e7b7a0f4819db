/*
 * Static entry points for the recharge-log, recharge and WeChat-amount requests. Each passes its
 * parameters to execute on one lazily created shared instance. The @PARAMETER annotation on each
 * argument pairs the call with an action constant from RechargeHandleDefine and with the result
 * class that the returned value is cast to.
 */
package com.calneza.washcar.recharge;

import com.calneza.common.handle.BaseHelper;
import com.calneza.common.handle.BaseRequestParam;

public class RechargeHelper extends BaseHelper {

    static RechargeHelper instance;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static RechargeHelper getInstance() {
        if (instance == null) {
            instance = new RechargeHelper();
        }
        return instance;
    }

    /**
     * 充值记录查询
     *
     * @param param
     * */
    public static RechargelogResultBean rechargelog(
            @PARAMETER(ACTION = RechargeHandleDefine.FUN_RECHARGELOG, Define = RechargeHandleDefine.class, Result = RechargelogResultBean.class) BaseRequestParam param) {
        // The cast throws ClassCastException if execute returns anything other than a
        // RechargelogResultBean.
        return (RechargelogResultBean) getInstance().execute(param);
    }

    /**
     * 充值
     *
     * @param param
     * */
    public static RechargelogResultBean recharge(
            @PARAMETER(ACTION = RechargeHandleDefine.FUN_RECHARGE, Define = RechargeHandleDefine.class, Result = RechargelogResultBean.class) BaseRequestParam param) {
        // Uses the same result class as rechargelog, so the recharge response is read as a
        // recharge-log bean.
        return (RechargelogResultBean) getInstance().execute(param);
    }

    /**
     * 微信获取金额
     *
     * @param param
     * */
    public static WeiXinAmountResultBean getweixincharge(
            @PARAMETER(ACTION = RechargeHandleDefine.FUN_GETWEIXINCHARGE, Define = RechargeHandleDefine.class, Result = WeiXinAmountResultBean.class) BaseRequestParam param) {
        return (WeiXinAmountResultBean) getInstance().execute(param);
    }
}
