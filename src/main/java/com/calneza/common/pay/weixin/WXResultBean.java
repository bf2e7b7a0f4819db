/*
 * Parse-result bean typed to WXResult; the remote signer reads its single record.
 */
package com.calneza.common.pay.weixin;

import com.calneza.common.handle.BaseParseResultBean;

public class WXResultBean extends BaseParseResultBean<WXResult> {

}
