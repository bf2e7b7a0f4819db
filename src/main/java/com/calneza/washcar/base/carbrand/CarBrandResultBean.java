package com.calneza.washcar.base.carbrand;

import com.calneza.common.handle.BaseParseResultBean;

/**
 * 品牌列表数据封装类
 */
public class CarBrandResultBean extends BaseParseResultBean<CarBrandResult> {

}
