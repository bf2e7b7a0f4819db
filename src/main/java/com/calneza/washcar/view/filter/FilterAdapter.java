/*
 * Adapter that renders FilterResult rows for the filter list, recycling each row's views through a
 * ViewHolder stored as the row's tag. A row shows its letter header only when the entry's
 * isShowTitle flag is set. Taps on the note text go to the item listener along with the row
 * position and entry.
 */
package com.calneza.washcar.view.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calneza.common.adapter.BaseAdapter;
import com.calneza.common.utils.ResourceUtils;

import java.util.List;

public class FilterAdapter extends BaseAdapter<FilterResult>
{

	class ViewHolder
	{
		LinearLayout header;
		TextView title, note;
	}

	protected FilterListView.OnItemClickListener onItemListener;

	public FilterAdapter setOnItemListener(FilterListView.OnItemClickListener onItemListener)
	{
		this.onItemListener = onItemListener;
		return this;
	}

	public FilterAdapter(Context context, FilterResult items)
	{
		super(context, items);
	}

	public FilterAdapter(Context context, List<FilterResult> items)
	{
		super(context, items);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			// Layout and view ids are looked up by resource name at runtime, so renaming those
			// resources breaks this lookup.
			convertView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId(mContext, "filter_item_layout"), null);
			holder = new ViewHolder();
			holder.header = (LinearLayout) convertView.findViewById(ResourceUtils.getViewId(mContext, "filter_item_header_layout"));
			holder.title = (TextView) convertView.findViewById(ResourceUtils.getViewId(mContext, "filer_header"));
			holder.note = (TextView) convertView.findViewById(ResourceUtils.getViewId(mContext, "filter_info"));
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final FilterResult r = getItem(position);
		holder.header.setVisibility(r.isShowTitle ? View.VISIBLE : View.GONE);
		holder.title.setText(r.py);
		holder.note.setText(r.note);
		// The click listener is set again on every bind so the captured position and entry match
		// the row's current data; onItemListener is read at click time, so a listener set later
		// still applies.
		holder.note.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onItemListener != null)
					onItemListener.onClick(v, position, r);
			}
		});
		return convertView;
	}
}
