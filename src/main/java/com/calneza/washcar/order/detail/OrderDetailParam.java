/*
 * Request parameters keyed by order id o_tid, either alone or with a note and a score.
 */
package com.calneza.washcar.order.detail;

import com.calneza.washcar.base.request.WashRequestParam;

public class OrderDetailParam extends WashRequestParam {

	public OrderDetailParam(long id) {
		addParam("o_tid", id);
	}
	public OrderDetailParam(long o_tid,String note,float score){
		addParam("score",score);	
		addParam("o_tid",o_tid);
		addParam("note",note);
	}
}
