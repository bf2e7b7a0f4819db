/*
 * Names the single getuserbase function, on the same service path that UserHandleDefine uses.
 */
package com.calneza.washcar.base.user.base;

import com.calneza.common.handle.BaseHandleDefine;

@BaseHandleDefine.HandlePath("service/ServiceService.php")
public class UserBaseHandleDefine extends BaseHandleDefine
{

    private static final long serialVersionUID = -6120228490703979790L;
    public static final String FUN_GETUSERBASE = "getuserbase";

}
