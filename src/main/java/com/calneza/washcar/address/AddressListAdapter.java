/*
 * Binds AddressResult items to rows that show ca_name and ca_address. Inflated rows are reused
 * through a ViewHolder stored in the view tag. Each bind also wires a tap to OnItemsClickListener
 * and a long press to OnDelListener. AddressListActivty sets both listeners.
 */
package com.calneza.washcar.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calneza.common.adapter.BaseAdapter;
import com.calneza.washcar.R;
import com.calneza.washcar.base.address.AddressResult;

import java.util.List;

public class AddressListAdapter extends BaseAdapter<AddressResult> {

	public AddressListAdapter(Context context, List<AddressResult> items) {
		super(context, items);
	}

	class ViewHolder {
		TextView txt_address, txt_name;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is given; the holder is kept in the tag so
		// later binds skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.mLayoutInflater.inflate(
					R.layout.view_address_list_items, null);
			holder.txt_address = (TextView) convertView
					.findViewById(R.id.txt_address);
			// The name text goes into the view with id car_name.
			holder.txt_name = (TextView) convertView.findViewById(R.id.car_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AddressResult result = getItem(position);
		if (result != null) {
			holder.txt_name.setText(result.ca_name);
			holder.txt_address.setText(result.ca_address);
		}
		// Listeners are set on every bind, so a recycled row reports its current position and
		// item, not those of the row it last showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemsClickListener != null) {
					onItemsClickListener.Onclick(result, position);
				}
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (onDelListener != null) {
					onDelListener.del(position,result);
				}
				// The long press is consumed only when a delete listener is set.
				return onDelListener != null;
			}
		});
		return convertView;
	}

	/**
	 * Stays null until the setter is called; until then, taps are ignored.
	 */
	private OnItemsClickListener onItemsClickListener;
	public interface OnItemsClickListener {
		void Onclick(AddressResult result, int position);
	}

	private OnDelListener onDelListener;
	public interface OnDelListener {
		void del(int position,AddressResult result);
	}

	public void setOnItemsClickListener(
			OnItemsClickListener onItemsClickListener) {
		this.onItemsClickListener = onItemsClickListener;
	}

	public void setOnDelListener(OnDelListener onDelListener) {
		this.onDelListener = onDelListener;
	}
}
