/*
 * Parse-result bean typed to CarwashareaResult, with no members of its own.
 */
package com.calneza.washcar.base.user.carwash;

import com.calneza.common.handle.BaseParseResultBean;

public class CarwashareaResultBean extends
		BaseParseResultBean<CarwashareaResult> {

}
