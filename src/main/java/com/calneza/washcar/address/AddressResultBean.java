/*
 * Parsed address response holding AddressResult records; four of the five AddressHelper methods
 * return it.
 */
package com.calneza.washcar.address;

import com.calneza.common.handle.BaseParseResultBean;
import com.calneza.washcar.base.address.AddressResult;

public class AddressResultBean extends BaseParseResultBean<AddressResult>{
}
