package com.calneza.washcar.agreement;

import com.calneza.common.handle.BaseParseResultBean;

/**
 * 存放结果集
 * 
 */
public class AgreementResultBean extends BaseParseResultBean<AgreementResult> {

}
