/*
 * Entry points for vehicle and address calls to the server. Each static method passes its request
 * to execute on the shared lazily created instance. The PARAMETER annotation on the argument names
 * the AddressHandleDefine action and the result class, and the method casts the result to that
 * class. Four of the five methods return AddressResultBean, and addresstype returns
 * AddressTypeResultBean.
 */
package com.calneza.washcar.address;

import com.calneza.common.handle.BaseHelper;
import com.calneza.common.handle.BaseRequestParam;

public class AddressHelper extends BaseHelper{

	static AddressHelper instance = null;

	/**
	 * The instance is created on the first call and reused by every later request.
	 */
	public static AddressHelper getInstance() {
		if (instance == null) {
			instance = new AddressHelper();
		}
		return instance;
	}


	/**
	 * 保存车辆信息
	 */
	public static AddressResultBean vhcmodel(
			@BaseHelper.PARAMETER(
					ACTION = AddressHandleDefine.FUN_VHCMODEL,
					Define = AddressHandleDefine.class,
					Result = AddressResultBean.class)
			BaseRequestParam param) {
		// Saves vehicle data, yet its result is typed as AddressResultBean, the same bean the
		// address actions use.
		return (AddressResultBean) getInstance().execute(param);
	}

	/**
	 * 地址类型
	 */
	public static AddressTypeResultBean addresstype(
			@BaseHelper.PARAMETER(
					ACTION = AddressHandleDefine.FUN_ADDRESSTYPE,
					Define = AddressHandleDefine.class,
					Result = AddressTypeResultBean.class)
			BaseRequestParam param) {
		// The records of this bean are the AddressTypeResult items that AddressTypeListAdapter
		// displays.
		return (AddressTypeResultBean) getInstance().execute(param);
	}

	/**
	 * 保存地址信息（新增、修改公用）
	 */
	public static AddressResultBean addAddress(
			@BaseHelper.PARAMETER(
					ACTION = AddressHandleDefine.FUN_ADDADDR,
					Define = AddressHandleDefine.class,
					Result = AddressResultBean.class)
			BaseRequestParam param) {
		return (AddressResultBean) getInstance().execute(param);
	}

	/**
	 * 删除固定地址
	 */
	public static AddressResultBean moveAddr(
			@BaseHelper.PARAMETER(
					ACTION = AddressHandleDefine.FUN_MOVEADDR,
					Define = AddressHandleDefine.class,
					Result = AddressResultBean.class)
			BaseRequestParam param) {
		return (AddressResultBean) getInstance().execute(param);
	}

	/**
	 * 获取固定地址
	 */
	public static AddressResultBean getaddr(
			@BaseHelper.PARAMETER(
					ACTION = AddressHandleDefine.FUN_GETADDR,
					Define = AddressHandleDefine.class,
					Result = AddressResultBean.class)
			BaseRequestParam param) {
		return (AddressResultBean) getInstance().execute(param);
	}

}
