/*
 * Holds one user review record: reviewer id, real name and user name, review time, a float star
 * score and review text, each field bound by `@Column` to the key of the same name.
 */
package com.calneza.washcar.order;

import com.calneza.common.result.BaseResult;

public class OrderEvaluateResult extends BaseResult {

	private static final long serialVersionUID = -2271377208063338859L;

	//======================用户点评的获取=======================
	/**用户ID*/
	@Column("oe_userid")
	public long oe_userid;
	/**真实姓名*/
	@Column("real_name")
	public String real_name;
	/**用户名*/
	@Column("user_name")
	public String user_name;
	/**点评时间*/
	
	@Column("oe_time")
	public String oe_time;
	/**星级评分*/
	@Column("oe_score")
	public float oe_score;
	
	/**点评内容*/
	@Column("oe_note")
	public String oe_note;
	 
}
