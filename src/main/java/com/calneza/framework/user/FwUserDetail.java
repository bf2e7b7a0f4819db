/*
 * Base result type for the user details a UserInfo carries.
 */
package com.calneza.framework.user;

import com.calneza.common.result.BaseResult;

public class FwUserDetail extends BaseResult {
    private static final long serialVersionUID = 1307940693732994677L;
    /* 用户读取的基本信息*/
}
