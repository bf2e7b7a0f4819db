/*
 * Exposes the getuserbase call, casting execute's return to the UserBaseResultBean declared in its
 * annotation.
 */
package com.calneza.washcar.base.user.base;

import com.calneza.common.handle.BaseHelper;
import com.calneza.common.handle.BaseRequestParam;

public class UserBaseHelper extends BaseHelper
{
    static UserBaseHelper instance;

    /**
     * Shared instance, created on the first getInstance call and reused on every later call.
     */
    public static UserBaseHelper getInstance()
    {
        if (instance == null)
        {
            instance = new UserBaseHelper();
        }
        return instance;
    }

    public static UserBaseResultBean getuserbase(
            @PARAMETER(ACTION = UserBaseHandleDefine.FUN_GETUSERBASE, Define = UserBaseHandleDefine.class, Result = UserBaseResultBean.class) BaseRequestParam param)
    {
        return (UserBaseResultBean) getInstance().execute(param);
    }
}
