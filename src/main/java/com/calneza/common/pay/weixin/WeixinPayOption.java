/*
 * Holds payment configuration: APP_ID and MCH_ID are static and shared by every payment, while the
 * key, notify URL and handler settings belong to each instance. The constructor chosen decides
 * where signing happens. The handler-define constructors clear localgenPackageSign, so
 * WeixinPayUtil signs through a remote helper. The API-key constructor and setAPI_KEY set it, so
 * signing is done locally with API_KEY appended.
 */
package com.calneza.common.pay.weixin;

import com.calneza.common.handle.BaseHandleDefine;

/**
 * 微信支付参数设置
 * 
 * 
 */
public class WeixinPayOption {
	/**
	 * Sent as the notify_url order parameter unless the remote signer returns a replacement.
	 */
	String notify_url = "%s";
	public interface getSignCallBack{
	}
	public static void setAPPID(String aPPID){
		APP_ID = aPPID;
	}
	public static void setMCHID(String mCHID){
		MCH_ID = mCHID;
	}
	/*商户密钥*/
	String API_KEY;
	/**APP_ID 应用号*/
	public static String APP_ID;
	/*商户号*/
	static String MCH_ID;
	/**
	 * 是否本地生成签名
	 */
	boolean localgenPackageSign = false;
	/**
	 * When true, the remote signing request also carries type=charge.
	 */
	boolean ischange = false;
	public BaseHandleDefine handledefine;
	public String handledefine_action ;
	public WeixinPayOption(){
		
	}
	public WeixinPayOption(BaseHandleDefine handledefine,String action){
		this(handledefine, action,false);
	}
	
	public WeixinPayOption(BaseHandleDefine handledefine,String action,boolean ischange){
		this.handledefine = handledefine;
		this.handledefine_action = action;
		this.ischange = ischange;
		this.localgenPackageSign = false;
	}
	public WeixinPayOption(String api_key,String notify_url){
		this.API_KEY = api_key;
		this.notify_url = notify_url;
		this.localgenPackageSign = true;
	}
	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}
	/**
	 * 获得消息通知URL
	 * @return
	 */
	public String getNotify_url(){
		return notify_url;
	}
	public void setAPI_KEY(String api_key) {
		this.API_KEY = api_key;
		this.localgenPackageSign = true;
	}
	/**
	 * 是否本地生成PackageSign
	 * @return
	 */
	public boolean isLocalgenPackageSign(){
		return this.localgenPackageSign;
	}
}
