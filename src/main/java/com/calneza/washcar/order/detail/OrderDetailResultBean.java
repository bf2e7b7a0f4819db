/*
 * Parse result type whose records are OrderResult entries for the order detail calls.
 */
package com.calneza.washcar.order.detail;

import com.calneza.common.handle.BaseParseResultBean;
import com.calneza.washcar.order.OrderResult;

public class OrderDetailResultBean extends
		BaseParseResultBean<OrderResult> {

}
