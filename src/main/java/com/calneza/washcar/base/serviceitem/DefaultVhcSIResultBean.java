/*
 * Typed result wrapper that parameterizes BaseParseResultBean with DefaultVhcSIResult.
 */
package com.calneza.washcar.base.serviceitem;

import com.calneza.common.handle.BaseParseResultBean;

public class DefaultVhcSIResultBean extends
		BaseParseResultBean<DefaultVhcSIResult> {


}
