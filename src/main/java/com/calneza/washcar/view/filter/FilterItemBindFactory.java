/*
 * Turns a list of source records into FilterResult entries through the bind listener and hands
 * them to a FilterListView, optionally with a caller-supplied adapter.
 */
package com.calneza.washcar.view.filter;

import com.calneza.common.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class FilterItemBindFactory<T extends BaseResult>
{
	FilterBinditemListener<T> listener;
	FilterListView view;

	public FilterItemBindFactory(FilterListView view, FilterBinditemListener<T> listener)
	{
		this.view = view;
		this.listener = listener;
	}

	public void setFilterItem(List<T> result)
	{
		setFilterItem(result, null);
	}

	public void setFilterItem(List<T> result, FilterAdapter adapter)
	{
		// Any missing input makes the call a silent no-op, leaving the list as it was.
		if (result == null || listener == null || view == null)
			return;
		List<FilterResult> results = new ArrayList<FilterResult>();
		for (T br : result)
		{
			FilterResult fr = listener.bind(br);
			if (fr != null)
				results.add(fr);
		}
		view.setRecord(results,adapter);
	}

}
