package com.calneza.common.support.dialog;

/**
 * @function base message dialog defined
 *
 * */

public interface BaseDialogDefine<T extends BaseDialogCallBack> {
	
	/**
	 * dlgCallBack receives the dialog's button events.
	 */
	public void showDialog(String title, String msg, T dlgCallBack);
	

}
