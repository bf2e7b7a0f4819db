/*
 * Lists service items, each with a title, a description and a grid of per-vehicle prices. For each
 * bind, the outer adapter stores the item's s_price in a field and then creates an inner
 * ServiceVhcPriceAdapter. That inner adapter copies the field when it is created, so each grid
 * shows the base price plus each vehicle's adjustment.
 */
package com.calneza.washcar.cleanproject.listlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calneza.common.adapter.BaseAdapter;
import com.calneza.common.view.holder.NoScrollGridView;
import com.calneza.washcar.R;
import com.calneza.washcar.base.serviceitem.ServiceItemResult;
import com.calneza.washcar.base.serviceitem.ServiceVhcPriceResult;

import java.util.List;

public class CleanListAdapter extends BaseAdapter<ServiceItemResult> {
	/**
	 * Shared by all rows and overwritten on every bind; it is only meaningful while an inner
	 * adapter is being created.
	 */
	private double s_price;
	public CleanListAdapter(Context context, List<ServiceItemResult> items) {
		super(context, items);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.item_cleanprojectlist, null);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_note = (TextView) convertView.findViewById(R.id.tv_note);
			vh.listview = (NoScrollGridView) convertView.findViewById(R.id.clean_listview);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		ServiceItemResult result = items.get(position);
		
		vh.tv_title.setText(result.s_item);
		vh.tv_note.setText(result.s_des);
		// Must run before the inner adapter is created below, because that adapter copies this
		// value when it is constructed.
		s_price = result.s_price;
		// A new grid adapter is made on each bind, so recycled rows never show another item's
		// vehicles.
		ServiceVhcPriceAdapter adapter = new ServiceVhcPriceAdapter(mContext, result.vehicle);
		vh.listview.setAdapter(adapter);
		return convertView;
	}

	private class ViewHolder {
		TextView tv_title;
		TextView tv_note;
		NoScrollGridView listview;

	}

	/**
	 * An inner (non-static) class, so it can read the outer s_price; it can only be created
	 * through a CleanListAdapter instance.
	 */
	public class ServiceVhcPriceAdapter extends BaseAdapter<ServiceVhcPriceResult> {
		
		/**
		 * Fixed when the adapter is created, so a later bind that changes s_price does not affect
		 * grids that already exist.
		 */
		private final double basePrice = s_price;

		public ServiceVhcPriceAdapter(Context context, List<ServiceVhcPriceResult> items) {
			super(context, items);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.item_servicevhprice, null);
				vh.vhpeice_model = (TextView) convertView.findViewById(R.id.vhpeice_model);
				vh.vhpeice_base = (TextView) convertView.findViewById(R.id.vhpeice_base);
				vh.vhpeice_ad = (TextView) convertView.findViewById(R.id.vhpeice_ad);
				vh.vhpeice_adjust = (TextView) convertView.findViewById(R.id.vhpeice_adjust);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			ServiceVhcPriceResult result = items.get(position);
			
			vh.vhpeice_model.setText(result.model);
			// Adds the vehicle adjustment to the base and shows two decimals: base 30.0 and adjust
			// 5.5 give "￥35.50".
			vh.vhpeice_adjust.setText(String.format("￥%.2f", (result.adjust+basePrice)));
			return convertView;
		}

		private class ViewHolder {
			TextView vhpeice_model;
			TextView vhpeice_base;
			TextView vhpeice_ad;
			TextView vhpeice_adjust;
		}

	}
}
