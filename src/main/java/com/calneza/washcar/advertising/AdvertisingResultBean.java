package com.calneza.washcar.advertising;

import com.calneza.common.handle.BaseParseResultBean;

/**
 * 存放广告结果集
 * 
 */
public class AdvertisingResultBean extends BaseParseResultBean<AdvertisingResult> {

}
