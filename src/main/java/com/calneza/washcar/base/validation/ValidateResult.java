/*
 * Result record holding one code string, filled from the column named code.
 */
package com.calneza.washcar.base.validation;

import com.calneza.common.result.BaseResult;

public class ValidateResult extends BaseResult {

	private static final long serialVersionUID = -2737968054873032867L;

	@Column("code")
	public String code;

}
