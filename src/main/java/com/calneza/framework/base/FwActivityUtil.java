/*
 * Activity helper that owns the loading and alert dialogs, a busy flag with a show counter, the
 * close-broadcast receiver and the close and transition routines. onShow sets isExecute and
 * increments executeCount whenever a dialog appears. hiddenDialog decrements the counter and
 * dismisses both loading dialogs only at zero, and any dismissal while busy cancels pending
 * BaseAsyncHanlder tasks for target. onCreateBefore creates CloseReceiverUtil unless
 * closeReceiverable(false) was called, onCreateAfter registers it, and the activity's onDestroy
 * unregisters it. Every close variant ends in closeNoTransition.
 */
package com.calneza.framework.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.result.BaseResultBean;
import com.calneza.common.support.utils.ActivityManager;
import com.calneza.common.support.utils.ActivityUtil;
import com.calneza.common.utils.LoggerUtils;
import com.calneza.common.utils.app.NetworkUtils;
import com.calneza.framework.R;
import com.calneza.framework.activity.login.FwLoginActivity;
import com.calneza.framework.base.dialog.FwDialog;
import com.calneza.framework.dialog.FwLoadingDialog;
import com.calneza.framework.user.UserInfo;
import com.calneza.framework.util.CustomToast;

public class FwActivityUtil extends ActivityUtil implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener{

	/**
	 * A child started with this code that returns OK or canceled makes handleActivityResult close
	 * this activity too, forwarding the result.
	 */
	protected static final int REQUEST_CODE_CLOSE = 2355;
	/**
	 * Built from Package.toString(), e.g. "ACTION.package com.calneza.framework.base.close". Sender
	 * and receivers must both use this constant.
	 */
	public static final String ACTION_CLOSE_ACTIVITY = "ACTION." + FwActivity.class.getPackage() + ".close";
	
	/**
	 * 对话框接口
	 */
	public interface AlertDialogCallBack{
		/**
		 * 确认回调方法
		 */
		void confrimCallBack();
		/**
		 * 取消回调方法
		 */
		void cancelCallBack();
	}
	
	/**
	 * 无退出效果的关闭Activity接口
	 */
	public interface CloseNoTransitionCallBack{
		/**
		 * 自定义关闭界面前的收尾工作
		 * @param isCancelBack 是否为取消返回
		 */
		void innercloseNoTransition(boolean isCancelBack);
	}
	
	/**
	 * Register and unregister check the same isRegCloseReceiver flag, and nothing shown here
	 * changes it from true.
	 */
	protected class CloseReceiverUtil{
		protected CloseReceiver closeReceiver;
		protected boolean isRegCloseReceiver = true;
		
		private CloseReceiver getCloseReceiver(){
			return new CloseReceiver();
		}
		protected void regCloseReceiver(){
			if(isRegCloseReceiver){
				closeReceiver = getCloseReceiver();
				final IntentFilter filter = new IntentFilter(ACTION_CLOSE_ACTIVITY); 
				getActivityManager().getActivity().registerReceiver(closeReceiver, filter);
			}
		}
		
		protected void unregCloseReceiver(){
			if(isRegCloseReceiver)
				getActivityManager().getActivity().unregisterReceiver(closeReceiver);
		}
		
		protected class CloseReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				// On a matching action the activity closes through the cancel-back path with the
				// close animation.
				if(intent != null && intent.getAction().equalsIgnoreCase(ACTION_CLOSE_ACTIVITY)){
					close();
				}
			}
		}

	}
	
	/**
	 * Default listener for BaseAsyncHanlder requests: it shows the plain loading dialog before
	 * loading and calls hiddenDialog on every outcome, so each request's show is matched by one
	 * hide.
	 */
	public abstract static class FwOnLoadRecordListener<T extends BaseResultBean<?>> 
			implements BaseAsyncHanlder.OnLoadRecordListener<T>{
		protected FwActivityUtil activityUtil;
		
		public FwOnLoadRecordListener(FwActivityUtil activityUtil) {
			super();
			this.activityUtil = activityUtil;
		}
		
		protected void alertError(String errorMessage){
			activityUtil.alertMessage(errorMessage, null, null);
		}
		
		@Override
		public void onCancel() {
			// Clears the busy flag directly, because hiddenDialog clears it only when the counter
			// reaches zero.
			activityUtil.isExecute = false;
			activityUtil.hiddenDialog();
		}

		@Override
		public void LoadRecordCompleted(T bean) {
			activityUtil.hiddenDialog();
		}

		@Override
		public void beforeLoadRecord() {
			activityUtil.showLoadingDialog();
		}
		
		@Override
		public void LoadRecordError(T bean) {
			activityUtil.hiddenDialog();
			// An error bean shows its own message text; a null or non-error bean falls back to a
			// generic failure message.
			if (bean != null && bean.isError()) {
				alertError(bean.toErrorString(activityUtil.getActivityManager().getActivity()));
			} else
				alertError("获取数据失败");			
		}

		
		@Override
		public void LoadRecordMore(T bean) {
			activityUtil.hiddenDialog();
		}

		@Override
		public void LoadRecordRefresh(T bean) {
			activityUtil.hiddenDialog();
		}
	};	
	
	/**
	 * mDialoLoading has no message and mDialoLoadingProgress carries text; each is created once
	 * and then reused.
	 */
	protected FwLoadingDialog mDialoLoading, mDialoLoadingProgress;
	/**
	 * True while a dialog is showing; login checks it to refuse a second request.
	 */
	protected boolean isExecute = false;
	protected CloseReceiverUtil closeReceiverUtil;
	protected boolean regCloseReceiver = true;
	protected CloseNoTransitionCallBack closeNoTransition;

	/**
	 * Dialog shows not yet matched by hiddenDialog; kept from going below zero.
	 */
	protected int executeCount = 0;
	protected View headerBack;
	
	public boolean isExecute() {
		return isExecute;
	}
	
	
	public void setCloseNoTransition(
			CloseNoTransitionCallBack closeNoTransition) {
		this.closeNoTransition = closeNoTransition;
	}

	protected FwDialog createFwDialog(String title, String message, final AlertDialogCallBack callback){
		// confrimCallBack is the only callback invoked here, after the dialog is dismissed.
		final FwDialog Dialog = new FwDialog.Builder(getActivityManager().getActivity()).
				setTitle(title)
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (callback != null)
							callback.confrimCallBack();
					}
				}).create();
		
		return Dialog;
	}

	public FwDialog alertMessage(String title, String message, final AlertDialogCallBack callback) {
		FwDialog Dialog = createFwDialog(title, message, callback);
	
		if(Dialog != null){
			Dialog.setCanceledOnTouchOutside(false);
			// With this helper as the dismiss listener, closing the alert while busy also clears
			// isExecute and cancels pending tasks.
			Dialog.setOnDismissListener(this);
			// If show throws, the exception is only logged and the dialog is still returned.
			try {
				Dialog.show();
			} catch (Exception e) {
				LoggerUtils.Console("alertMessage", e.getMessage());
			}
		}
	
		return Dialog;
	}
	
	
	protected FwLoadingDialog createLoadingDialog(String message){
		return new FwLoadingDialog(getActivityManager().getActivity(), message, R.style.loadingdialog);
	}
	
	/**
	 * 显示带提示内容的加载对话框
	 * @param mess 提示内容
	 */
	public void showLoadingDialog(String mess) {
		try{
			// The first call creates and configures the dialog; later calls only replace the
			// message, so the listeners are attached once.
			if (mDialoLoadingProgress == null) {
	
				mDialoLoadingProgress = createLoadingDialog(mess);
	
				mDialoLoadingProgress.setOnDismissListener(this);
				mDialoLoadingProgress.setOnShowListener(this);
				mDialoLoadingProgress.setCanceledOnTouchOutside(false);			
			}else 
				mDialoLoadingProgress.setMessage(mess);
		
			// Showing only when hidden avoids an extra onShow, which would raise executeCount
			// without a matching hide.
			if (!mDialoLoadingProgress.isShowing())
				mDialoLoadingProgress.show();
		}catch(Exception e){
			LoggerUtils.Console("showLoadingDialog with message", e.getMessage());
		}
	}
	
	public void showLoadingDialog() {
		if (mDialoLoading == null) {
			mDialoLoading = createLoadingDialog(null);
	
			mDialoLoading.setOnDismissListener(this);
			mDialoLoading.setOnShowListener(this);
			mDialoLoading.setCanceledOnTouchOutside(false);			
		} 

		try {
			if (!mDialoLoading.isShowing())
				mDialoLoading.show();
		} catch (Exception e) {
			LoggerUtils.Console("showLoadingDialog", e.getMessage());
		}
	}
	
	/**
	 * 隐藏弹出对话框
	 */
	public void hiddenDialog() {
		// Example: showing mDialoLoading and then mDialoLoadingProgress makes the count 2; the
		// first call leaves both visible at 1, and the second dismisses both at 0.
		if(executeCount > 0)
			executeCount--;
		if(executeCount == 0){
			if (mDialoLoading != null && mDialoLoading.isShowing()) {
				mDialoLoading.dismiss();
			}
			if (mDialoLoadingProgress != null && mDialoLoadingProgress.isShowing()) {
				mDialoLoadingProgress.dismiss();
			}
			
			if(isExecute)
				isExecute = false;
		}
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with any other request code are ignored.
		if(REQUEST_CODE_CLOSE == requestCode){
			if(resultCode == Activity.RESULT_OK)
				close(Activity.RESULT_OK, data);
			else if(resultCode == Activity.RESULT_CANCELED)
				close(true, REQUEST_CODE_CLOSE, data);
		}
	}
	
	public void onCreateBefore(Bundle savedInstanceState) {
		// closeReceiverable must be called before this point for it to have any effect.
		if(regCloseReceiver)
			closeReceiverUtil = new CloseReceiverUtil();
		super.onCreateBefore(savedInstanceState);
	}

	public void onCreateAfter(Bundle savedInstanceState) {
		super.onCreateAfter(savedInstanceState);
		regCloseReceiver();
	}
		
	public void checkUserInfo(UserInfo<?> mUser, final Class<? extends FwLoginActivity<?,?,?>> clazz){
		// Only a null user triggers the prompt. Confirming opens the login activity, broadcasts
		// close to the other registered activities, and then finishes this one.
		if(mUser == null){
			alertMessage("登录系统超时,请重新登录", null, new AlertDialogCallBack() {							
				@Override
				public void confrimCallBack() {
					ActivityManager.open(getActivityManager().getActivity(), clazz);
					FwActivityUtil.sendCloseBroadcast(getActivityManager().getActivity());
					getActivityManager().getActivity().finish();
				}
				
				@Override
				public void cancelCallBack() {
					
				}
			});
		}
	}
	
	public void onShow(DialogInterface dialog) {
		// Hides the soft keyboard each time a dialog appears.
		getActivityManager().hiddenInput();
		if(isExecute == false)
			isExecute = true;
		executeCount++;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Any dismissal while busy, including the user backing out of a loading dialog, cancels
		// the pending tasks for target.
		if(isExecute){
			isExecute = false;
			BaseAsyncHanlder.cancelAll(target);
		}
	}

	//打开窗口的退出效果
	public void overridePendingTransitionOpen(){
		getActivityManager().getActivity().overridePendingTransition(R.anim.roll_up, R.anim.roll);
	}
	
	//关闭窗口的退出效果
	public void overridePendingTransitionClose(){
		getActivityManager().getActivity().overridePendingTransition(R.anim.roll, R.anim.roll_down); 	
	}


	public void closeNoTransition(boolean isCancelBack){
		// The callback runs first so the activity can finish its own work before tasks are
		// cancelled and it finishes.
		if(closeNoTransition != null)
			closeNoTransition.innercloseNoTransition(isCancelBack);
		
		BaseAsyncHanlder.cancelAll(target);
		getActivityManager().hiddenInput();
		getActivityManager().getActivity().finish();
	}
	
	public void closeNoTransition(){
		closeNoTransition(true);
	}

	public void close(boolean isCancelBack){
		closeNoTransition(isCancelBack);
		// The animation is set after finish, as overridePendingTransition requires.
		overridePendingTransitionClose();
	}
	

	public void close(boolean isCancelBack, int resultCode, Intent data){
		// The result is set before finishing so it reaches the calling activity.
		getActivityManager().getActivity().setResult(resultCode, data);	
		close(isCancelBack);
	}
	
	
	public void close(int resultCode, Intent data){
		close(false, resultCode, data);
	}

	public void close(int resultCode){
		close(false, resultCode, null);
	}
	
	
	public void close(){
		close(true);
	}

	
	public static void sendCloseBroadcast(Context context){
		// Every activity with a registered CloseReceiver closes itself when this broadcast
		// arrives.
		context.sendBroadcast(new Intent(ACTION_CLOSE_ACTIVITY));
	}

	
	//是否允许注册关闭广播接收器
	public void closeReceiverable(boolean enable){
		// Read only in onCreateBefore.
		regCloseReceiver = enable;
	}
	
	
	public void regCloseReceiver(){
		if(closeReceiverUtil != null)
			closeReceiverUtil.regCloseReceiver();
	}
	
	
	public void unRegCloseReceiver(){
		if(closeReceiverUtil != null)
			closeReceiverUtil.unregCloseReceiver();
	}

	//初始化后退按钮
	public void initHeaderBack(){
		// Looks the view up by name; a screen without it gets no back-button handler.
		headerBack = getActivityManager().findViewById("headerBack");
		
		if(headerBack != null){
			headerBack.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					close();
				}				
			});
		}
	}

	//通用提示功能
	public void showToast(String message){
		CustomToast.getInstance(getActivityManager().getActivity()).showToast(message);
	}

	NetworkUtils networkUtils;

	public boolean checkOpenNetwork() {
		// Created on the first check and reused afterwards.
		if(networkUtils == null)
			networkUtils = new NetworkUtils(getActivityManager().getActivity());
		return networkUtils.isNetworkConnected();
	}

	
	
}
