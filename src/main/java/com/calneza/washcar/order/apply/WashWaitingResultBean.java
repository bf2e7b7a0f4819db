/*
 * Parse result type whose records are WashWaitingResult entries.
 */
package com.calneza.washcar.order.apply;

import com.calneza.common.handle.BaseParseResultBean;

public class WashWaitingResultBean extends BaseParseResultBean<WashWaitingResult> {
	
}
