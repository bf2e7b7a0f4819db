/*
 * Service item that also carries us_sid from the server; init copies it into s_tid so the item can
 * be matched by id like other service items.
 */
package com.calneza.washcar.base.serviceitem;

public class DefaultVhcSIResult extends ServiceItemResult {
	public DefaultVhcSIResult() {

	}
	
	public DefaultVhcSIResult(long tid) {
		us_sid = tid;
	}

	private static final long serialVersionUID = -8400401890083695078L;

	@Column("us_sid")
	public long us_sid;
	
	public DefaultVhcSIResult init() {
		this.s_tid = us_sid;
		return this;
	}
	
	
}
