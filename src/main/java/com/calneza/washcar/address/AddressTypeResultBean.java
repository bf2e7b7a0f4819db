/*
 * Parsed response of the addresstype call, holding AddressTypeResult records.
 */
package com.calneza.washcar.address;

import com.calneza.common.handle.BaseParseResultBean;

public class AddressTypeResultBean extends BaseParseResultBean<AddressTypeResult>{
}
