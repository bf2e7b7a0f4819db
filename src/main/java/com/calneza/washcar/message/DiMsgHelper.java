/*
 * Exposes three static entry points for message calls. Each one sends its request through one
 * lazily created shared helper's execute method and casts the result to DiMsgResultBean. The
 * annotation on each parameter names the action constant, the define class and the result type for
 * that call.
 */
package com.calneza.washcar.message;

import com.calneza.common.handle.BaseHelper;
import com.calneza.common.handle.BaseRequestParam;

public class DiMsgHelper extends BaseHelper
{
    static DiMsgHelper instance;

    public static DiMsgHelper getInstance()
    {
        if (instance == null)
            instance = new DiMsgHelper();

        return instance;
    }

    // 消息列表
    public static DiMsgResultBean msgList(@PARAMETER(ACTION = DiMsgHandleDefine.FUN_MSG, Define = DiMsgHandleDefine.class, Result = DiMsgResultBean.class)
                                          BaseRequestParam param)
    {
        // The cast assumes execute returns a DiMsgResultBean, as the annotation's Result declares;
        // any other type would throw ClassCastException.
        return (DiMsgResultBean) getInstance().execute(param);
    }

    // MSG详情
    public static DiMsgResultBean msg(@PARAMETER(ACTION = DiMsgHandleDefine.FUN_MSG_INFO, Define = DiMsgHandleDefine.class, Result = DiMsgResultBean.class)
                                      BaseRequestParam param)
    {
        return (DiMsgResultBean) getInstance().execute(param);
    }

    // 删除MSG
    public static DiMsgResultBean msgDel(@PARAMETER(ACTION = DiMsgHandleDefine.FUN_MSG_DEL, Define = DiMsgHandleDefine.class, Result = DiMsgResultBean.class)
                                         BaseRequestParam param)
    {
        return (DiMsgResultBean) getInstance().execute(param);
    }
}
