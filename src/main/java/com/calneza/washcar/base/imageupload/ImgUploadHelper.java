/*
 * Singleton request helper whose static upload method marks its parameter with the upload action,
 * the handle definition and the expected result type. It then runs the parameter through the
 * shared instance's execute and casts the answer to ImgUploadResultBean.
 */
package com.calneza.washcar.base.imageupload;

import com.calneza.common.handle.BaseHelper;
import com.calneza.common.handle.BaseRequestParam;

/**
 * 网络请求帮助类
 *
 */
public class ImgUploadHelper extends BaseHelper {

	static ImgUploadHelper instance = null;

	public static ImgUploadHelper getInstance() {
		if (instance == null) {
			instance = new ImgUploadHelper();
		}
		return instance;
	}

	/**
	 * 上传文件
	 *
	 * @param param
	 * @return
	 */
	public static ImgUploadResultBean upload(

	final @PARAMETER(ACTION = ImgUploadHandleDefine.FUN_UPLOAD, Define = ImgUploadHandleDefine.class, Result = ImgUploadResultBean.class) BaseRequestParam param) {
		return (ImgUploadResultBean) getInstance().execute(param);
	}
}
