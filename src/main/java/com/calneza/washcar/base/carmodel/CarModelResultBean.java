package com.calneza.washcar.base.carmodel;

import com.calneza.common.handle.BaseParseResultBean;

/**
 * 车辆款式列表数据封装类
 */
public class CarModelResultBean extends BaseParseResultBean<CarModelResult> {

}
