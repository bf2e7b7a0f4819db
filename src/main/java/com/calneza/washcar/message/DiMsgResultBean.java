/*
 * Typed parse result for message calls, binding the generic parser to DiMsgResult records.
 */
package com.calneza.washcar.message;

import com.calneza.common.handle.BaseParseResultBean;

public class DiMsgResultBean extends BaseParseResultBean<DiMsgResult>
{

}
