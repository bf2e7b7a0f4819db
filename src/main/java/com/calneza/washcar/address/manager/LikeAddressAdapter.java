/*
 * Binds AddressResult items into the same item_commonaddress row layout for the like list, showing
 * each item's ca_address with the address_home icon. Rows are recycled through an mHolder kept in
 * the view's tag. Each bind attaches click and long-click handlers that pass the row's item to the
 * listeners stored in this adapter. The handlers read those listeners when the gesture happens, so
 * a null listener makes the gesture do nothing.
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

public class LikeAddressAdapter extends WashCarBaseAdapter<AddressResult> {
	private CommonAddressActivity.OnItemsClickListener listener;
	private CommonAddressActivity.OnItemsLongClickListener longListener;

	public LikeAddressAdapter(Context context, List<AddressResult> items) {
		super(context, items);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mHolder mHolder = null;
		if (convertView == null) {
			mHolder = new mHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_commonaddress, null);
			mHolder.txt_content = (TextView) convertView
					.findViewById(R.id.item_address_content);
			mHolder.img_title = (ImageView) convertView
					.findViewById(R.id.item_address_img);
			convertView.setTag(mHolder);
		} else {
			mHolder = (mHolder) convertView.getTag();
		}
		final AddressResult result = items.get(position);
		// For a null item neither text nor icon is set, so a recycled row keeps what it last
		// showed.
		if (result != null) {
			mHolder.txt_content.setText(result.ca_address);
			mHolder.img_title.setImageResource(R.drawable.address_home);
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(result);
			}
		});
		
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (longListener != null) {
					longListener.onClick(result);
				}
				// Returning false leaves the long press unconsumed, so Android may also deliver
				// the ordinary click when the finger lifts.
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

	class mHolder {
		TextView txt_content;

		ImageView img_right;
		ImageView img_title;
	}
}
