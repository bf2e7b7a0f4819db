package com.calneza.washcar.order;

import com.calneza.common.handle.BaseParseResultBean;

/**
 * 
 * 子订单结果解析类
 *
 */
public class OrderSubResultBean extends BaseParseResultBean<OrderSubResult> {

}
