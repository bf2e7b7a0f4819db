/*
 * Holds one progress step of an order: status, staff user name and real name, time, note, picture
 * address and the picture's latitude and longitude, all as strings. OrderResult keeps a list of
 * these under the progress key.
 */
package com.calneza.washcar.order;

import com.calneza.common.result.BaseResult;

/**
 * 
 * 订单整体流程解析
 *
 *
 **/
public class OrderProgressResult extends BaseResult {

	private static final long serialVersionUID = 7330502339556685209L;
	
	/**
	 * 流程状态
	 */
	@Column("op_status")
	public String op_status;
	
	/**
	 * 员工用户名
	 */
	@Column("user_name")
	public String user_name;
	
	/**
	 * 员工真实姓名
	 */
	@Column("real_name")
	public String real_name;
	
	/**
	 * 操作时间
	 */
	@Column("op_date")
	public String op_date;
	
	/**
	 * 流程备注
	 */
	@Column("op_note")
	public String op_note;
	
	/**
	 * 流程图片地址
	 */
	@Column("op_pic")
	public String op_pic;
	
	/**
	 * 图片地址 纬度值
	 */
	@Column("op_pic_lat")
	public String op_pic_lat;
	
	/**
	 * 图片地址 经度值
	 */
	@Column("op_pic_lng")
	public String op_pic_lng;
	


}
