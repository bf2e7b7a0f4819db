/*
 * Typed result wrapper that parameterizes BaseParseResultBean with ServiceItemResult.
 */
package com.calneza.washcar.base.serviceitem;

import com.calneza.common.handle.BaseParseResultBean;

public class ServiceItemResultBean extends
		BaseParseResultBean<ServiceItemResult> {


}
