/*
 * Declares the server path and the action name for file uploads, which ImgUploadHelper.upload
 * names in its parameter annotation.
 */
package com.calneza.washcar.base.imageupload;

import com.calneza.common.handle.BaseHandleDefine;

@BaseHandleDefine.HandlePath("service/ServiceService.php")
public class ImgUploadHandleDefine extends BaseHandleDefine {


	private static final long serialVersionUID = -8425236643800601083L;

	/**
	 * 上传文件
	 */
	public static final String FUN_UPLOAD = "uploadfile";



}
