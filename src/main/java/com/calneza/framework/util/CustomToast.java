/*
 * Shows toasts through one shared instance that remembers the last Toast and cancels it before
 * showing the next, so new messages replace old ones instead of queuing behind them. getInstance
 * binds the instance to the caller's Context. Every showToast overload ends in the four-argument
 * form, which can move to the main looper, then builds the Toast directly or through the static
 * ExtShowToast hook and applies an ALIGN_ position.
 */
package com.calneza.framework.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

// 对Toast进行修改
@SuppressLint("ShowToast")
public final class CustomToast {
	
	// 居左显示
	public static final int ALIGN_LEFT = 0;
	// 居中显示
	public static final int ALIGN_CENTER = 1;
	// 居右显示
	public static final int ALIGN_RIGHT = 2;
	// 自定义显示（不设置位置）
	public static final int ALIGN_CUSTOM = -1;
	
	/**
	 * Optional hook shared by all callers; when set, it supplies the toast's view and text in
	 * place of the stock layout.
	 */
	static ExtShowToast toastExt = null;
	static CustomToast instance = null;
	
	Context mContext = null;
	Toast t = null;
	
	CustomToast() {
		super();
	}
	
	/** 获取单例 */
	public static CustomToast getInstance(Context context) {
		if(instance == null) {
			instance = new CustomToast();
		}
		// A new Context drops the reference to the old toast, so the next show will not cancel a
		// toast built with another Context.
		if(instance.mContext != context) {
			instance.t = null;
		}
		instance.mContext = context;
		return instance;
	}
	
	/** 显示短暂单行提示信息 */
	public void showShortToast(String msg) {
		showToast(msg,ALIGN_CENTER,Toast.LENGTH_SHORT);
	}
	/** 显示长时间单行提示信息 */
	public void showToast(String msg) {
		showToast(msg,ALIGN_CENTER,Toast.LENGTH_LONG);
	}
	
	public void showToast(String msg, int gravity, int duration) { 
		showToast(msg, gravity, duration, false);
	}
	
	/**
	 * toast显示
	 * @param msg		显示文本
	 * @param gravity	显示位置
	 * @param duration	显示时间长短
	 * @param isThread	是否在子线程中显示
	 */
	public void showToast(final String msg, final int gravity, final int duration, boolean isThread) { 
		// 在子线程中显示时交给主线程的Looper显示
		if(isThread) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showToast(msg, gravity, duration, false);
				}
			});
			return;
		}
		if(t != null) {
			t.cancel();
		}
		
		if(toastExt != null) {
			// The toast is made with null text, so msg reaches the screen only through what the
			// hook returns.
			t = toastExt.extendToastView(Toast.makeText(mContext, null, duration), msg);
		}else {
			t = Toast.makeText(mContext, msg, duration); 
		}
		
		// ALIGN_CUSTOM, or any other value, skips setGravity and keeps the toast's default
		// position; left and right alignment sit 60 pixels in from the edge.
		switch(gravity) {
		case ALIGN_LEFT:
			t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT, 60, 0);
			break;
		case ALIGN_CENTER:
			t.setGravity(Gravity.CENTER, 0, 0);
			break;
		case ALIGN_RIGHT:
			t.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT, 60, 0);
			break;
		}

		t.show(); 
	}
	
	public static void setToastExt(ExtShowToast toastExt) {
		CustomToast.toastExt = toastExt;
	}

	public interface ExtShowToast {
		/**
		 * 对传入的Toast自定义显示view与内容,返回用于显示的Toast.
		 */
		public Toast extendToastView(Toast toast, String text);
	}
}
