/*
 * Shares one lazily built ProgressDialog among overlapping loads by counting show calls against
 * hide calls, so the dialog closes only when the last show is matched.
 */
package com.calneza.common.handle.load;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.calneza.common.utils.LoggerUtils;
import com.calneza.common.utils.StringUtils;

public abstract class BaseLoading {
	/**
	 * Count of show calls not yet matched by hide; for example show, show, hide leaves 1 and the
	 * dialog stays up, and a hide at zero is clamped back to 0.
	 */
	protected int mSemaphore;
	protected LoggerUtils log = null;
	protected Context mContext;
	protected ProgressDialog mDialog;
	
	public BaseLoading(Context context){
		this.mContext = context;
		log = LoggerUtils.getInstance(this.getClass());
	}
	
	/**
	 * 显示加载进度
	 * @param msg
	 */
	public void show(String msg){
		mSemaphore++;
		if(mDialog==null)//加载proDialog
			initDialog();
		try{
			if(!StringUtils.isNullorEmptyString(msg))
				mDialog.setMessage(msg);
			mDialog.show();
		}catch(Exception e){
			log.Error("show", "ProgressDialog显示异常:"+e.getMessage());
		}
	}

	/**
	 * 隐藏加载进度
	 */
	public void hide(){
		mSemaphore--;
		if(mSemaphore==0 && mDialog!=null){
			mDialog.cancel();
		}
		if(mSemaphore<0)
			mSemaphore=0;
	}
	
	

	private void initDialog() {
		mDialog=new ProgressDialog(mContext);
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Returning false consumes no key, so Back keeps its default handling.
				return false;
			}
		});
	}
}
