/*
 * Builds request parameters: row and size for a page, or oa_tid for one request.
 */
package com.calneza.washcar.order.apply;

import com.calneza.washcar.base.request.WashRequestParam;

public class WashWaitingParam extends WashRequestParam {

   public  WashWaitingParam(){ 
    	
    }
	public WashWaitingParam(int i,int size){
		addParam("row",i);
		addParam("size",size);
	}
	public WashWaitingParam(long oa_tid){
		addParam("oa_tid",oa_tid);
	}
}
