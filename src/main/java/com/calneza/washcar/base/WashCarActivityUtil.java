/*
 * Supplies the concrete dialogs the framework asks for: a styled loading dialog and a confirm
 * dialog with one OK button. It also routes result beans flagged with a response status to the
 * global response-status callback instead of the default error handling.
 */
package com.calneza.washcar.base;

import android.content.DialogInterface;

import com.calneza.common.result.BaseResultBean;
import com.calneza.common.utils.StringUtils;
import com.calneza.framework.base.FwActivityUtil;
import com.calneza.framework.base.dialog.FwDialog;
import com.calneza.framework.dialog.FwLoadingDialog;
import com.calneza.washcar.R;
import com.calneza.washcar.base.dialog.ConfirmDialogBuilder;
import com.calneza.washcar.base.dialog.LoadingProgressDialog;

public class WashCarActivityUtil extends FwActivityUtil {
	public WashCarActivityUtil(){
		System.gc();
	}

	/**
	 * 初始化底层 窗口前的特殊处理 这里是通用方法
	 * <p/>
	 * 例如 全屏 去掉标题栏 等
	 */
	@Override
	protected void initbeforCreate() {
		setFullScreenAndNoTitle(false, true);
	}

	/**
	 * 创建等待的进度条
	 */
	@Override
	protected FwLoadingDialog createLoadingDialog(String message) {
		// A null message becomes an empty string so the dialog never receives null.
		if(message==null)
			message="";
		return new LoadingProgressDialog(getActivityManager().getActivity(),message, R.style.progressdialog);
	}

	/**
	 * 创建确认提示框
	 */
	@Override
	protected FwDialog createFwDialog(String title, String message, final AlertDialogCallBack callback) {

		ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(getActivityManager().getActivity());
		/**
		 * 设置对话框的标题、确定按钮
		 */
		dialog.setTitle(title).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (callback != null)
					callback.confrimCallBack();
			}
		});
		// A null or empty message leaves the dialog with only a title.
		if (!StringUtils.isNullorEmptyString(message))
			/**
			 * 设置对话框的内容
			 */
			dialog.setMessage(message);
		/**
		 * 创建对话框
		 */
		return dialog.create();
	}


	/**
	 * 列表加载的通用回调
	 */
	public static abstract class WcOnLoadRecordListener<T extends BaseResultBean<?>> extends FwOnLoadRecordListener<T> {
		public WcOnLoadRecordListener(FwActivityUtil activityUtil) {
			super(activityUtil);
		}

		/**
		 * 取消进度条 弹出框
		 */
		@Override
		public void LoadRecordError(T bean) {
			// A flagged bean hides the current dialog, gives the current activity to the global
			// callback if one is registered, then clears the flag so the bean is not handled this
			// way twice.
			if (bean.isResponseStatus()) {
				activityUtil.hiddenDialog();
				if (BaseResultBean.getResponseStatusCallBack() != null) {
					BaseResultBean.getResponseStatusCallBack().resultCallBack(activityUtil.getActivityManager().getActivity());
				}
				//重置返回包状态
				bean.initResponseStatus();
			} else {
				super.LoadRecordError(bean);
			}

		}

		/**
		 * Lets subclasses that override LoadRecordError still reach the framework's default
		 * handling, skipping the response-status branch.
		 */
		protected void superLoadRecordError(T bean) {
			super.LoadRecordError(bean);
		}
	}

}
