package com.calneza.washcar.order;

import com.calneza.common.handle.BaseParseResultBean;

/**
 * 
 * 订单进度结果解析类
 *
 */
public class OrderProgressResultBean extends BaseParseResultBean<OrderProgressResult> {

}
