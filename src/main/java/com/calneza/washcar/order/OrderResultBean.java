package com.calneza.washcar.order;

import com.calneza.common.handle.BaseParseResultBean;

/**
 * 
 * 订单结果解析类
 *
 */
public class OrderResultBean extends BaseParseResultBean<OrderResult> {

}
