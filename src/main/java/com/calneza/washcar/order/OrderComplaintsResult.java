/*
 * Holds one complaint record as public fields filled by `@Column` keys, from complaint id and
 * parties to content, status, platform handling and evidence picture. OrderHelper's two complaint
 * calls return these records inside OrderComplaintsResultBean.
 */
package com.calneza.washcar.order;

import com.calneza.common.result.BaseResult;

/**
 * Several fields use a Java name that differs from their key: date reads yc_date, content reads
 * yc_content, manage reads yc_deal and pic reads yc_pic, so code must use the field name, not the
 * key.
 */
public class OrderComplaintsResult extends BaseResult{

	/**投诉ID*/
	@Column("yc_tid")
	public long yc_tid;
	/**洗车企业*/
	@Column(value = "toname")
	public String toname ;
	/**被投诉人ID*/
	@Column(value = "yc_touid")
	public long yc_touid;
	/**投诉人ID*/
	@Column(value = "yc_uid")
	public long yc_uid;
	/**投诉人*/
	@Column(value = "uname")
	public String uname;
	
	/**投诉时间*/
	@Column(value = "yc_date")
	public String date;
	/**投诉内容*/
	@Column(value = "yc_content")
	public String content;
	/**目前状态*/
	@Column(value = "yc_status")
	public String yc_status;
	/**平台处理意见*/
	@Column(value = "yc_deal")
	public String manage;
	/**处理时间*/
	@Column("yc_dealdate")
	public String yc_dealdate;
	/**证据图片*/
	@Column("yc_pic")
	public String pic ;
	
	public OrderComplaintsResult(){
		super();
	}
	
}
