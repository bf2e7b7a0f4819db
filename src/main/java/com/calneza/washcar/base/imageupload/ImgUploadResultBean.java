/*
 * Typed result wrapper that parameterizes BaseParseResultBean with ImgUploadResult for upload
 * responses.
 */
package com.calneza.washcar.base.imageupload;

import com.calneza.common.handle.BaseParseResultBean;

public class ImgUploadResultBean extends
		BaseParseResultBean<ImgUploadResult> {


}
