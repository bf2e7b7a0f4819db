/*
 * One address type: d_key and d_value, filled from the columns of the same names; the list adapter
 * shows d_value.
 */
package com.calneza.washcar.address;

import com.calneza.common.result.BaseResult;

public class AddressTypeResult extends BaseResult {
	@Column("d_key")
	public String d_key;
	@Column("d_value")
	public String d_value;
}
