/*
 * Drives a login screen whose third generic type names a login manager class; onBeforeCreate
 * creates that manager by reflection. login checks the manager, the network, the busy flag and
 * both inputs, then runs the manager's request on a BaseAsyncHanlder. When the result has a record
 * that passes additionVerify, the user is stored through the manager and UserUtil, turnToMainPage
 * runs and the screen closes without animation. logout clears the saved login, broadcasts the
 * close action to registered activities and opens the given login activity.
 */
package com.calneza.framework.activity.login;

import android.content.Context;

import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.result.BaseResultBean;
import com.calneza.common.support.utils.ActivityManager;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.utils.refl.GenericTypeUtils;
import com.calneza.common.utils.refl.ReflectUtils;
import com.calneza.framework.base.FwActivity;
import com.calneza.framework.base.FwActivityUtil;
import com.calneza.framework.login.FwLoginManager;
import com.calneza.framework.user.FwUserDetail;
import com.calneza.framework.user.UserInfo;
import com.calneza.framework.user.UserUtil;

public abstract class FwLoginActivity<T extends FwUserDetail, 
	P extends BaseResultBean<T>, 
	L extends FwLoginManager<T, P>> extends FwActivity {

	FwLoginManager<T, P> loginMgr;
	
	public int onBeforeCreate(){
		// Index 2 is the L type argument, so the manager class must be one
		// ReflectUtils.createObject can instantiate; setLoginMgr can replace the result afterward.
		loginMgr = (L) ReflectUtils.createObject(GenericTypeUtils.getGenericType(this.getClass(), 2));
		//关闭接收器
		getActivityUtil().closeReceiverable(false);
		return 0;
	};
	
	
	public void setLoginMgr(FwLoginManager<T, P> loginMgr) {
		this.loginMgr = loginMgr;
	}


	public static void logout(Context context, Class<? extends FwLoginActivity> clz){
		// Passing null clears the saved login before the other screens are closed and the login
		// screen is opened.
		UserUtil.getInstance(context).saveLoginInfo(null);
		FwActivityUtil.sendCloseBroadcast(context);
		ActivityManager.open(context, clz);
	}
	
	
	protected void login(String account, String password) {
		// Checks run in order and the first failing one shows a toast and stops; isExecute is true
		// while a loading dialog is up, so a second tap during a request does nothing.
		if(loginMgr == null){
			getActivityUtil().showToast("未配置登录处理过程");
		}else if(!getActivityUtil().checkOpenNetwork())
			getActivityUtil().showToast("网络不通");
		else if(getActivityUtil().isExecute() == false){
			if(StringUtils.isNullorEmptyString(account))
				getActivityUtil().showToast("用户名或者电话号码不能为空");
			else if(StringUtils.isNullorEmptyString(password))
				getActivityUtil().showToast("登录密码不能为空");
			else{
				final UserInfo<T> user = new UserInfo<T>(account, password);			
				// user is final so the listener can fill user.Info with the returned record later.
				final BaseRequestParam param = loginMgr.createLoginParam(user);
				
				new BaseAsyncHanlder<P>(getActivityManager().getActivity())
				.builder(param, new FwActivityUtil.FwOnLoadRecordListener<P>(getActivityUtil()) {

					@Override
					public P load(BaseRequestParam loadParam) {
						return loginMgr.loadRecord(param);
					}
					
					@Override
					public void beforeLoadRecord() {
						// Replaces the default untitled loading dialog with the message-carrying
						// one (mDialoLoadingProgress).
						activityUtil.showLoadingDialog("正在登录,请稍候..");
					}
					
					@Override
					public void LoadRecordCompleted(P bean) {
						// The super call hides the loading dialog before the result is inspected,
						// so a result without a record simply ends here.
						super.LoadRecordCompleted(bean);
						if (bean.hasRecord()) {
							final T rstUser = bean.getSingleRecord(); 
							if(additionVerify(rstUser)){
								/*----------登陆成功之后缓存相关信息--------------*/
								user.Info = rstUser;
								loginMgr.saveUserInfo(user);
								
								//保存登录信息
								UserUtil.getInstance(getActivityManager().getActivity()).saveLoginInfo(user);
								turnToMainPage();
								activityUtil.closeNoTransition();
							}else
								activityUtil.showToast("登录发生错误");
						} 
					}
				}).execute();
			}				
		}
	}
	
	/**
	 * Subclass hook to reject a returned user; returning false shows an error toast instead of
	 * logging in.
	 */
	protected boolean additionVerify(T rstUser){
		return true;
	}
	
	protected abstract void turnToMainPage();
}
