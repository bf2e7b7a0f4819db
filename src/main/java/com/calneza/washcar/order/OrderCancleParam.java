/*
 * Request parameters for cancelling one order, sending only its id.
 */
package com.calneza.washcar.order;

import com.calneza.washcar.base.request.WashRequestParam;

public class OrderCancleParam extends WashRequestParam
{
    //取消订单所需参数
    public OrderCancleParam(long id)
    {
        addParam("o_tid", id);
    }
}
