/*
 * Typed parse result binding the generic parser to OrderApplyResult records.
 */
package com.calneza.washcar.order;

import com.calneza.common.handle.BaseParseResultBean;

public class OrderApplyResultBean extends BaseParseResultBean<OrderApplyResult> {

}
