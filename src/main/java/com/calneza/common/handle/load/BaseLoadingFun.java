/*
 * Integer codes 0, 1 and 2 naming the kinds of loading dialog.
 */
package com.calneza.common.handle.load;

public class BaseLoadingFun {
	/**
	 * LoadingDialog
	 */
	public static final int LOADING_DIALOG = 0;
	/**
	 * ProgressDialog
	 */
	public final int PROGRESS_DIALOG = 1;
	/**
	 * CustomDialog
	 */
	public final int CUSTOM_DIALOG = 2;
}
