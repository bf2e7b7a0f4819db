/*
 * Parsed-result wrapper whose payload type is VehicleInfo; it adds no members.
 */
package com.calneza.washcar.base.vehicle;

import com.calneza.common.handle.BaseParseResultBean;

public class VehicleInfoResultBean extends BaseParseResultBean<VehicleInfo> {}
