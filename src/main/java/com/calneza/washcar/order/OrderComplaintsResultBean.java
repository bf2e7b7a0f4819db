/*
 * Typed result wrapper that both complaint actions in OrderHelper cast their execute result to.
 */
package com.calneza.washcar.order;

import com.calneza.common.handle.BaseParseResultBean;

public class OrderComplaintsResultBean extends BaseParseResultBean<OrderComplaintsResult> {

	
}
