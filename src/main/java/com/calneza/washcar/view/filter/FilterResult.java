/*
 * List entry pairing a one-character index key and a display note with the wrapped source record.
 */
package com.calneza.washcar.view.filter;

import com.calneza.common.result.BaseResult;
import com.calneza.common.utils.StringUtils;

public class FilterResult extends BaseResult
{
	private static final long serialVersionUID = -8156120624019273491L;
	
	public String note;
	public String py;
	public boolean isShowTitle;
	public FilterResult(String py, String note, BaseResult data, boolean isShowTitle)
	{
		// A key that StringUtils.isNullorEmptyString accepts becomes "#"; any other key is cut to
		// its upper-cased first character, so "beijing" gives "B".
		if (StringUtils.isNullorEmptyString(py))
			py = "#";
		else
			if (py.length() > 0)
				py = "" + py.toUpperCase().charAt(0);
		this.py = py;
		this.note = note;
		this.data = data;
		this.isShowTitle = isShowTitle;
	}
	public FilterResult(String py, String note, BaseResult data)
	{
		this(py, note, data, false);
	}
	public BaseResult data ;
}
