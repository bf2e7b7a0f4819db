/*
 * Lists the status history of one order. setComponent reads the order id from the intent and loads
 * at once. getRecord sends the id as an OrderDetailParam to the order process list call. A refresh
 * or completed load then builds a ProgressResultAdapter over the returned records. When no network
 * is open, it shows a fixed toast and sends nothing. Each row shows name, status, note and date,
 * plus a grid of pictures parsed from a comma separated string. Tapping a picture opens it in
 * ImageShowActivity.
 */
package com.calneza.washcar.order.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.calneza.common.adapter.BaseAdapter;
import com.calneza.common.define.Constant;
import com.calneza.common.framework.image.ImageResult;
import com.calneza.common.framework.image.ImageShowActivity;
import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.view.holder.NoScrollGridView;
import com.calneza.framework.util.CustomToast;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.flow.FlowListActivity;
import com.calneza.washcar.order.OrderProgressResult;
import com.calneza.washcar.order.OrderProgressResultBean;
import com.calneza.washcar.processadapter.OrderProcessAadapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderStatusDetailActivity extends FlowListActivity {
	public static final String PARAM_ORDER_ID = "oid";
	public static final String PARAM_PROGRESS = "progress";

	@Override
	public void setComponent(Bundle savedInstanceState) {
		setTitle("状态列表");
		// A missing extra gives 0, which is still sent as the order id.
		orderId = getIntent().getLongExtra(PARAM_ORDER_ID, 0);
		getRecord(false);
	}

	/**
	 * The list goes in as a Serializable extra, so the concrete list passed must implement
	 * Serializable.
	 */
	public static void open(Activity context, long oid,
			List<OrderProgressResult> progressList) {

		context.startActivity(new Intent(context, OrderStatusDetailActivity.class)
				.putExtra(PARAM_PROGRESS, (Serializable) progressList)
				.putExtra(PARAM_ORDER_ID, oid));
	}

	long orderId;

	@Override
	protected void getRecord(boolean isPullUp) {
		if (!getActivityUtil().checkOpenNetwork()) {
			CustomToast.getInstance(currentActivity).showToast("网络不通");
		} else {
			BaseRequestParam param = new OrderDetailParam(orderId);
			// A first or pull-down load is marked as a loading refresh; a pull-up keeps the
			// param's default request type.
			if (!isPullUp)
				param.setRequestType(Constant.RequestType.REQUEST_LOADING_REFRESH);
			new BaseAsyncHanlder<OrderProgressResultBean>(getActivityUtil().getTarget())
					.builder(param,
							new WashCarActivityUtil.WcOnLoadRecordListener<OrderProgressResultBean>(
									getActivityUtil()) {
								@Override
								public OrderProgressResultBean load(
										BaseRequestParam request) {
									return OrderDetailHelper
											.orderProgress(request);
								}

								@Override
								public void LoadRecordMore(
										OrderProgressResultBean result) {
									super.LoadRecordMore(result);
								}

								@Override
								public void LoadRecordRefresh(
										OrderProgressResultBean result) {
									// The header refresh is ended before the result is handled, so
									// the pull indicator stops even when no records come back.
									onHeaderRefreshComplete();
									super.LoadRecordRefresh(result);
									// An empty result keeps the current adapter. Otherwise a new
									// adapter replaces it, the same as in LoadRecordCompleted.
									if (result.hasRecord()) {
										setAdapter(new ProgressResultAdapter(
												currentActivity, result
														.getRecords()));
									}
								}

								@Override
								public void LoadRecordCompleted(
										OrderProgressResultBean result) {
									
									onHeaderRefreshComplete ();
									
									super.LoadRecordCompleted(result);
									if (result.hasRecord()) {
										setAdapter(new ProgressResultAdapter(
												currentActivity, result
														.getRecords()));
									}
								}

							}).execute();
		}

	}

	class ProgressResultAdapter extends BaseAdapter<OrderProgressResult> {

		/**
		 * The image size and display options: one placeholder drawable is used while loading, for
		 * an empty URI and on failure. Images are cached in memory and on disk.
		 */
		ImageSize imageSize = new ImageSize(150, 150);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(
						R.drawable.nsdk_drawable_rg_btn_zoom_out_disabled)
				.showImageForEmptyUri(
						R.drawable.nsdk_drawable_rg_btn_zoom_out_disabled)
				.showImageOnFail(
						R.drawable.nsdk_drawable_rg_btn_zoom_out_disabled)
				.cacheInMemory(true).cacheOnDisc(true).build();

		public ProgressResultAdapter(Context context,
				List<OrderProgressResult> items) {
			super(context, items);
		}

		@Override
		public long getItemId(int arg0) {
			return 0l;
		}

		/**
		 * Caches the row's child views so lookups run once per inflated row.
		 */
		class ViewHolder {
			TextView text_real_name;
			TextView text_op_date;
			TextView text_op_statuse;
			TextView text_op_note;
			NoScrollGridView text_op_pic;
		}

		@Override
		public View getView(int position, View convertview, ViewGroup arg2) {
			ViewHolder vHolder = null;
			if (convertview == null) {
				vHolder = new ViewHolder();
				convertview = mLayoutInflater.inflate(
						com.calneza.washcar.R.layout.order_progress_item, null);
				vHolder.text_real_name = (TextView) convertview
						.findViewById(com.calneza.washcar.R.id.text_real_name);
				vHolder.text_op_date = (TextView) convertview
						.findViewById(com.calneza.washcar.R.id.text_op_date);
				vHolder.text_op_statuse = (TextView) convertview
						.findViewById(com.calneza.washcar.R.id.text_op_statuse);
				vHolder.text_op_note = (TextView) convertview
						.findViewById(com.calneza.washcar.R.id.text_op_note);
				vHolder.text_op_pic = (NoScrollGridView) convertview
						.findViewById(com.calneza.washcar.R.id.text_op_pic);
				convertview.setTag(vHolder);
			} else {
				vHolder = (ViewHolder) convertview.getTag();
			}
			OrderProgressResult item = getItem(position);
			vHolder.text_real_name.setText(item.real_name);
			vHolder.text_op_statuse.setText(item.op_status);
			vHolder.text_op_note.setText(item.op_note);
			vHolder.text_op_date.setText(item.op_date);
			OrderProcessAadapter adapter = null;
			// op_pic holds picture names separated by commas; "a.jpg,b.jpg" becomes two
			// ImageResult entries in the grid.
			if (!StringUtils.isNullorEmptyString(item.op_pic)) {
				// rebuild the picture grid only when the picture list changed
				if (!item.op_pic.equals(vHolder.text_op_pic.getTag())) {
					vHolder.text_op_pic.setVisibility(View.VISIBLE);
					String[] pic = item.op_pic.split(",");
					// A string of only commas such as "," splits to an empty array, so adapter
					// stays null and the grid gets no adapter.
					if (pic.length > 0) {
						List<ImageResult> ls = new ArrayList<ImageResult>();
						for (String pics : pic) {
							ls.add(new ImageResult(pics));
						}
						adapter = new OrderProcessAadapter(currentActivity, ls);
						adapter.setAddItemClickListener(new OrderProcessAadapter.onAddItemClickListener() {
							
							@Override
							public void onclick(ImageResult imageResult, int postion) {
								// Tapping a picture opens that image in ImageShowActivity.
								ImageShowActivity.open(currentActivity, imageResult);
							}
						});
					}
					vHolder.text_op_pic.setAdapter(adapter);
					// The tag stores the string this grid now shows, which the equality check
					// compares on later binds.
					vHolder.text_op_pic.setTag(item.op_pic);
				}
			} else {
				vHolder.text_op_pic.setVisibility(View.GONE);
				// Clearing the tag makes the next row with pictures rebuild the grid in this
				// recycled view.
				vHolder.text_op_pic.setTag(null);
			}
			convertview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			return convertview;
		}

	}

}
