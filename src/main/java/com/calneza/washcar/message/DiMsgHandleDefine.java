/*
 * Holds the action names for the message list, message detail and message delete calls, all tied
 * by the class annotation to one handler path.
 */
package com.calneza.washcar.message;

import com.calneza.common.handle.BaseHandleDefine;

@BaseHandleDefine.HandlePath(value = "service/ServiceService.php")
public class DiMsgHandleDefine extends BaseHandleDefine
{
    private static final long serialVersionUID = -8425236643800601083L;
    public static final String FUN_MSG="messagelist";   //消息列表
    public static final String FUN_MSG_INFO="messageview";  //消息详情
    public static final String FUN_MSG_DEL="messagedrop";   //删除消息
}
