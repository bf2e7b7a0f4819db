/*
 * Builds the pay-password reset request, sending the phone as tel, the code, and the new password
 * as newpsw.
 */
package com.calneza.washcar.base.user;

import com.calneza.washcar.base.request.WashRequestParam;

/**
 * 修改支付密码参数
 */
public class GetPayPwdParam extends WashRequestParam {
    public GetPayPwdParam(String phone, String code, String pwd) {
        addParam("tel", phone);
        addParam("code", code);
        addParam("newpsw", pwd);
    }
}
