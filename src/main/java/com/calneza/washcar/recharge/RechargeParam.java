/*
 * Builds the parameters for a recharge-log query, with paging through row and size and a date
 * range through sdate and edate.
 */
package com.calneza.washcar.recharge;

import com.calneza.washcar.base.request.WashRequestParam;

/**
 *
 * 充值记录查询字段类.<br>
 *
 */
public class RechargeParam extends WashRequestParam {
    public RechargeParam() {

    }

    public RechargeParam(String status, int row, int size, String sdate, String edate) {
        // The status argument is sent under the key "type", not "status".
        addParam("type", status);
        addParam("row", row);
        addParam("size", size);
        addParam("sdate", sdate);
        addParam("edate", edate);
    }
}
