/*
 * Parse target for an apply call, carrying the apply_id column.
 */
package com.calneza.washcar.order;

import com.calneza.common.result.BaseResult;

public class OrderApplyResult extends BaseResult
{
	private static final long	serialVersionUID	= 3218573773716768432L;

	@Column("apply_id")
	public int apply_id;

}
