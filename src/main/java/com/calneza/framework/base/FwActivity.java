/*
 * Base activity that ties its FwActivityUtil helper into the lifecycle. Activity results go to
 * handleActivityResult, each startActivity plays the open animation, and onDestroy unregisters the
 * close receiver. initComponent sets up the header back button, registers the activity as a
 * no-transition close callback when it implements that interface, then calls findViewById and
 * setListener in that order.
 */
package com.calneza.framework.base;

import android.content.Intent;

import com.calneza.common.support.BaseActivity;
import com.calneza.common.utils.refl.ReflectUtils;

public abstract class FwActivity extends BaseActivity<FwActivityUtil> {


	@SuppressWarnings("unchecked")
	public <T> void setActivityUtil(Class<? extends FwActivityUtil> activityUtilCls){		
		// Replaces the helper held in activityMgr with a new reflected instance of the given
		// class.
		activityMgr = (FwActivityUtil) ReflectUtils.createObject(activityUtilCls);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handled before super so that a REQUEST_CODE_CLOSE result can close this activity as
		// well.
		getActivityUtil().handleActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}


	public void startActivityForResult(Intent intent, int requestCode){
		super.startActivityForResult(intent, requestCode);
		// Must follow the super call because overridePendingTransition applies to the transition
		// just started.
		getActivityUtil().overridePendingTransitionOpen();
	}
	
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		//打开窗口的退出效果
		getActivityUtil().overridePendingTransitionOpen();		
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters the receiver before super.onDestroy tears the activity down.
		getActivityUtil().unRegCloseReceiver();
		super.onDestroy();
	}
	
	@Override
	public boolean initComponent() {
		getActivityUtil().initHeaderBack();
		
		//当前Activity实现了无过渡关闭回调接口时进行注册
		if (FwActivityUtil.CloseNoTransitionCallBack.class.isAssignableFrom(this.getClass())) {
			// Lets closeNoTransition run this activity's own cleanup before it finishes.
			getActivityUtil().setCloseNoTransition((FwActivityUtil.CloseNoTransitionCallBack) this);
		}
		//查找控件
		findViewById();
		setListener();
		return false;
	}
	
	protected abstract void findViewById();

	protected abstract void setListener();

}
