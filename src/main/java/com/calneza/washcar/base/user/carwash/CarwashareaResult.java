/*
 * Result record that adds collect, ml_lng, ml_lat, user_score and order_num to the user detail,
 * each bound to its column name through the Column annotation.
 */
package com.calneza.washcar.base.user.carwash;

import com.calneza.common.result.BaseResult;
import com.calneza.washcar.base.user.UserDetail;

public class CarwashareaResult extends UserDetail {

	private static final long serialVersionUID = -3939292014510004892L;

	@BaseResult.Column("collect")
	public int                collect;

	@BaseResult.Column("ml_lng")
	public double             ml_lng;

	@BaseResult.Column("ml_lat")
	public double             ml_lat;

	/* 综合评分 */
	@BaseResult.Column("user_score")
	public float              user_score;

	/* 接单次数 */
	@BaseResult.Column("order_num")
	public int                order_num;

	/**
	 * Any positive collect value counts as collected; zero or a negative value does not.
	 */
	public boolean isCollect() {
		return collect > 0;
	}
}
