/*
 * Names the remote function for each user operation, sent under the service path given in
 * HandlePath. Each constant is used as the ACTION of exactly one UserHelper method, so renaming a
 * value changes which server function that method reaches.
 */
package com.calneza.washcar.base.user;

import com.calneza.common.handle.BaseHandleDefine;

@BaseHandleDefine.HandlePath("service/ServiceService.php")
public class UserHandleDefine extends BaseHandleDefine {
	private static final long serialVersionUID = -8425236643800601083L;
	public static final String FUN_LOGIN = "login";
	public static final String FUN_REG = "reg";
	public static final String FUN_EDIT = "edituser";
	public static final String FUN_UPLOAD = "uploadfile";
	public static final String FUN_AUTHCODE = "authcode";
	public static final String FUN_VALICODE = "valicode";
	public static final String FUN_GETBACKPWD = "getpassword";
	public static final String FUN_PASSWORD = "password";
	public static final String FUN_GETUI = "igetui";
	public static final String FUN_GETPAYPWD = "getpaypwd";
}
