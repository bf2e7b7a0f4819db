/*
 * Parsed about response; AboutActivity reads its single AboutResult.
 */
package com.calneza.washcar.about;

import com.calneza.common.handle.BaseParseResultBean;

public class AboutResultBean extends BaseParseResultBean<AboutResult>{

}
