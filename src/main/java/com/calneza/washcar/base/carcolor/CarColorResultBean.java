package com.calneza.washcar.base.carcolor;

import com.calneza.common.handle.BaseParseResultBean;

/**
 * 汽车颜色列表数据封装类
 */
public class CarColorResultBean extends BaseParseResultBean<CarColorResult> {

}
