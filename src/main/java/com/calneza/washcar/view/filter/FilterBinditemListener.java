/*
 * Converts one source record into a list entry; a null result drops that record.
 */
package com.calneza.washcar.view.filter;

import com.calneza.common.result.BaseResult;

public interface FilterBinditemListener<T extends BaseResult>
{

	public FilterResult bind(T r);
}
