/*
 * Result type for getuserbase, parameterized with UserBase as its payload.
 */
package com.calneza.washcar.base.user.base;

import com.calneza.common.handle.BaseParseResultBean;

public class UserBaseResultBean extends BaseParseResultBean<UserBase>
{

}
