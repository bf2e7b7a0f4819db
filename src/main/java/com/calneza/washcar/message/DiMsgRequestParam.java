/*
 * Builds request parameters for message calls. A parameter set can be empty, paged by row and
 * size, or keyed by msg_id given as a number or as a string.
 */
package com.calneza.washcar.message;

import com.calneza.washcar.base.request.WashRequestParam;

public class DiMsgRequestParam extends WashRequestParam
{
    public DiMsgRequestParam()
    {
        super();

    }
    public DiMsgRequestParam(int row, int size)
    {
        super();
        addParam("row", row);
        addParam("size", size);
    }
    public DiMsgRequestParam(long msg_id)
    {
        super();
        addParam("msg_id",msg_id);
    }
    public DiMsgRequestParam(String msg_id)
    {
        super();
        addParam("msg_id",msg_id);
    }
}
