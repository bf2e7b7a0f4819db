/*
 * Binds AddressTypeResult items to rows that show d_value, reusing inflated rows through a
 * ViewHolder kept in the view tag. A tap passes the row's item to OnItemsClickListener; there is
 * no long-press handling.
 */
package com.calneza.washcar.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calneza.common.adapter.BaseAdapter;
import com.calneza.washcar.R;

import java.util.List;

public class AddressTypeListAdapter extends BaseAdapter<AddressTypeResult> {

	public AddressTypeListAdapter(Context context, List<AddressTypeResult> items) {
		super(context, items);
	}

	class ViewHolder {
		TextView txt_name;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.mLayoutInflater.inflate(
					R.layout.view_address_type_list_items, null);
			// The type name is shown in the view with id txt_car_name.
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_car_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AddressTypeResult result = getItem(position);
		if (result != null) {
			holder.txt_name.setText(result.d_value);
		}
		// The listener is set again on each bind, so a recycled row reports the item it currently
		// shows. Nothing happens if no listener was set.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemsClickListener != null) {
					onItemsClickListener.Onclick(result);
				}
			}
		});
		return convertView;
	}

	private OnItemsClickListener onItemsClickListener;
	public interface OnItemsClickListener {
		void Onclick(AddressTypeResult result);
	}

	public void setOnItemsClickListener(OnItemsClickListener onItemsClickListener) {
		this.onItemsClickListener = onItemsClickListener;
	}
}
