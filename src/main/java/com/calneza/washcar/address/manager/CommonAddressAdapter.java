/*
 * Binds AddressResult items into item_commonaddress rows for the common-address list, showing only
 * each item's ca_address. Rows are recycled through a ViewHolder kept in the view's tag. Each
 * getView call attaches click and long-click handlers that pass the row's item to the listeners
 * held by this adapter. The handlers read those fields when the gesture happens, so a listener set
 * later still applies, and a null listener makes the gesture do nothing.
 */
package com.calneza.washcar.address.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarBaseAdapter;
import com.calneza.washcar.base.address.AddressResult;

import java.util.List;

public class CommonAddressAdapter extends WashCarBaseAdapter<AddressResult> {
	private CommonAddressActivity.OnItemsClickListener listener;
	private CommonAddressActivity.OnItemsLongClickListener longListener;

	public CommonAddressAdapter(Context context, List<AddressResult> items) {
		super(context, items);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_commonaddress, null);
			mHolder.txt_content = (TextView) convertView
					.findViewById(R.id.item_address_content);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final AddressResult result = items.get(position);
		// A null item clears the text, so a recycled row does not keep the previous item's
		// address.
		if (result != null) {
			mHolder.txt_content.setText(result.ca_address);
		} else {
			mHolder.txt_content.setText("");
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(result);
			}
		});

		// Returning false reports the long press as not consumed, so Android may still deliver the
		// ordinary click when the finger lifts.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (longListener != null) {
					longListener.onClick(result);
				}
				return false;
			}
		});

		return convertView;
	}

	/***
	 * 列表监听
	 * 
	 * @param listener
	 */
	public void setOnItemsClickListener(CommonAddressActivity.OnItemsClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 列表监听
	 * 
	 */
	public void setOnItemsLongClickListener(CommonAddressActivity.OnItemsLongClickListener longListener) {
		this.longListener = longListener;
	}

	class ViewHolder {
		TextView txt_content;

		ImageView img_right;
		ImageView img_title;
	}
}
