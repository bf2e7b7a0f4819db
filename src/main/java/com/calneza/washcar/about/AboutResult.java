/*
 * A single about record whose title and link are filled from the response columns named in
 * @Column.
 */
package com.calneza.washcar.about;

import com.calneza.common.result.BaseResult;

public class AboutResult extends BaseResult{

	private static final long serialVersionUID = -5348031815602274608L;
	@Column("title")
	public String title;
	@Column("link")
	public String link;
}
