/*
 * Parsed-result wrapper whose payload type is ValidateResult; it adds no members.
 */
package com.calneza.washcar.base.validation;

import com.calneza.common.handle.BaseParseResultBean;

public class ValidateResultBean extends BaseParseResultBean<ValidateResult> {}
