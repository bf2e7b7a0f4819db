/*
 * Result bean whose parsed entries are RechargelogResult records; both rechargelog and recharge
 * cast their responses to it.
 */
package com.calneza.washcar.recharge;

import com.calneza.common.handle.BaseParseResultBean;

public class RechargelogResultBean extends BaseParseResultBean<RechargelogResult> {

}
