/*
 * Upload result holding two string fields, bound by @Column to the orgname and storename keys.
 */
package com.calneza.washcar.base.imageupload;

import com.calneza.common.result.BaseResult;

public class ImgUploadResult extends BaseResult {


	private static final long serialVersionUID = -6142010014779824539L;

	public ImgUploadResult() {
	}

	@Column("orgname")
	public String orgname;

	@Column("storename")
	public String storename;

}
