/*
 * Holds the data for one wash booking: user, wash-center id, vehicle, date, chosen service items,
 * price, tip, note and an attached file. foruserid, price and tip start at 0 and note starts as an
 * empty string. setApplyId returns the same object so calls can be chained.
 */
package com.calneza.washcar.order.apply;

import com.calneza.common.handle.fileupload.FileAttachment;
import com.calneza.washcar.base.serviceitem.ServiceItemResult;
import com.calneza.washcar.base.vehicle.VehicleInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 订单预约信息
 *
 *
 **/
public class OrderApplyInfo implements Serializable {

	private static final long serialVersionUID = -6686210864480521006L;
	
	/**
	 * 预约 id
	 */
	public long apply_id;
	
	/**
	 * 个人用户
	 */
	public long foruserid = 0;
	
	/**
	 * 洗车中心 id
	 */
	public long v_tid;
	
	/**
	 * 车辆信息
	 */
	public VehicleInfo vehicleInfo;
	
	/**
	 * 日期
	 */
	public String date;
	
	/**
	 * 服务项目列表
	 */
	public List<ServiceItemResult> serviceItems;
	
	/**
	 * 价钱
	 */
	public double price = 0;
	
	/**
	 * 小费
	 */
	public double tip = 0;
	
	/**
	 * 备注
	 */
	public String note = "";
	
	/**
	 * 图片地址
	 */
	public FileAttachment fileAttachment;
	
	
	/**
	 * 
	 * 配置预约 id
	 *
	 * @param id
	 * @return
	 */
	public OrderApplyInfo setApplyId(long id)
	{
		this.apply_id = id;
		
		return this;
	}
}
