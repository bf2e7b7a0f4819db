/*
 * Holds one ad record; each @Column annotation ties a server field with the ya_ prefix to the
 * matching public field.
 */
package com.calneza.washcar.advertising;

import com.calneza.common.result.BaseResult;

public class AdvertisingResult extends BaseResult {
	private static final long serialVersionUID = -5348031815602274608L;

	@Column("ya_tid")
	public long n_tid;
	@Column("ya_title")
	public String n_title;
	@Column("ya_content")
	public String n_content;
	@Column("ya_pic")
	public String n_pic;

}
