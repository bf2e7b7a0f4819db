/*
 * Shows a paged list of wallet records, titled as recharge or spending records by a boolean intent
 * extra. open starts the screen with that extra, and setComponent reads it and triggers the first
 * refresh. Each getRecord call builds a RechargeParam and runs RechargeHelper.rechargelog through
 * BaseAsyncHanlder. The listener callbacks close the pull header or footer, then setData creates,
 * replaces or extends the RecordResultAdapter. The isAdd flag of the call decides both the request
 * offset and whether rows are appended or replaced.
 */
package com.calneza.washcar.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calneza.common.adapter.BaseAdapter;
import com.calneza.common.define.Constant;
import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.utils.StringUtils;
import com.calneza.framework.util.CustomToast;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.flow.FlowListActivity;
import com.calneza.washcar.recharge.RechargeHelper;
import com.calneza.washcar.recharge.RechargeParam;
import com.calneza.washcar.recharge.RechargelogResult;
import com.calneza.washcar.recharge.RechargelogResultBean;

import java.util.List;

public class RecordDetailActivity extends FlowListActivity {
	/**
	 * Intent extra key; true gives the recharge title, and a missing extra counts as false.
	 */
	public static final String PARAM_RECORD_TYPE = "isRechargelog";
	/**
	 * Passed unchanged into every RechargeParam as the type and date range arguments.
	 */
	String edate, sdate, type;
	boolean isRecharge = false;

	@Override
	public void setComponent(Bundle savedInstanceState) {
		// Turns on pull-to-load-more so pages after the first can be requested.
		lv_order.setEnablePullLoadMoreDataStatus(true);
		isRecharge = getIntent().getBooleanExtra(PARAM_RECORD_TYPE, false);
		this.setTitle(isRecharge ? "充值记录" : "消费记录");

		// The initial load is a refresh, so the offset is 0 and any adapter content is replaced.
		getRecord(false);
		lv_order.getListView().setDividerHeight(5);

	}

	public static void open(Activity mActivity, boolean isRechargelog) {
		mActivity.startActivity(new Intent(mActivity, RecordDetailActivity.class)
				.putExtra(PARAM_RECORD_TYPE, isRechargelog));
	}

	@Override
	protected void getRecord(boolean isAdd) {
		// Without a network only a toast is shown and no request is built.
		if (!getActivityUtil().checkOpenNetwork()) {
			CustomToast.getInstance(currentActivity).showToast("网络不通");
		} else {

			// When loading more, the offset is the row count the list view already shows; a refresh
			// starts at 0. The page size is 20.
			// With 40 rows on screen, the next request starts at 40.
			BaseRequestParam param = new RechargeParam(type,
					isAdd ? lv_order.getListView().getCount() : 0, 20, sdate, edate);
			// Marks the request as load-more or refresh, matching the offset chosen above.
			param.setRequestType(isAdd ? Constant.RequestType.REQUEST_LOADING_MORE
					: Constant.RequestType.REQUEST_LOADING_REFRESH);

			new BaseAsyncHanlder<RechargelogResultBean>(getActivityUtil()
					.getTarget()).builder(param,
					new WashCarActivityUtil.WcOnLoadRecordListener<RechargelogResultBean>(getActivityUtil()) {
						@Override
						public RechargelogResultBean load(BaseRequestParam requestParam) {
							return RechargeHelper.rechargelog(requestParam);
						}

						@Override
						public void LoadRecordMore(RechargelogResultBean t) {
							// The footer spinner is closed before the new page is appended.
							onFooterRefreshComplete();
							super.LoadRecordMore(t);
							setData(t);
						}

						@Override
						public void LoadRecordRefresh(RechargelogResultBean t) {
							onHeaderRefreshComplete();
							super.LoadRecordRefresh(t);
							// A refresh is dropped whole if any of its records has a null or empty
							// yr_type: the method returns before setData, so the list keeps its
							// earlier rows.
							if (t.hasRecord()) {// 确认下数据是否正确
								for (int i = 0; i < t.getRecords().size(); i++) {
									if (StringUtils.isNullorEmptyString(t.getRecords().get(i).yr_type))
										return;
								}
							}
							setData(t);
						}

						// Does nothing for a result without records. The first result with records
						// creates the adapter. After that, isAdd from the enclosing getRecord call
						// decides between appending the page and replacing all rows.
						protected void setData(RechargelogResultBean t) {
							if (t.hasRecord()) {
								if (lv_order.getAdapter() == null) {
									setAdapter(new RecordResultAdapter(currentActivity, t
											.getRecords()));
								} else {
									RecordResultAdapter adapter = (RecordResultAdapter) lv_order
											.getAdapter();
									if (isAdd) {
										adapter.addItem(t.getRecords());
									} else {
										adapter.setItem(t.getRecords());
									}
									adapter.notifyDataSetChanged();
								}

							}
						}
					}).execute();

		}
	}

	/**
	 * Binds each recharge log entry to the order_recharge_item layout, reusing row views through a
	 * ViewHolder kept in the view tag.
	 */
	class RecordResultAdapter extends BaseAdapter<RechargelogResult> {
		class ViewHolder {
			TextView text_yr_money;// 充值金额
			TextView text_yr_type;// 充值类型
			TextView text_yr_outcode;// 交易号
			TextView text_yr_time;// 交易时间

		}

		public RecordResultAdapter(Context context, List<RechargelogResult> items) {
			super(context, items);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder vHolder;
			if (convertView == null) {
				vHolder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.order_recharge_item, null);
				vHolder.text_yr_money = (TextView) convertView.findViewById(R.id.text_yr_money);
				vHolder.text_yr_type = (TextView) convertView.findViewById(R.id.text_yr_type);
				vHolder.text_yr_outcode = (TextView) convertView.findViewById(R.id.text_yr_outcode);
				vHolder.text_yr_time = (TextView) convertView.findViewById(R.id.text_yr_time);
				convertView.setTag(vHolder);
			} else {
				vHolder = (ViewHolder) convertView.getTag();
			}
			final RechargelogResult result = items.get(position);
			// yr_money must parse as a double; it is shown with two decimals, so "12.5" becomes
			// ￥12.50.
			vHolder.text_yr_money.setText(String.format("￥%.2f", Double.valueOf(result.yr_money)));
			// The type string is shown with a fixed suffix appended rather than on its own.
			vHolder.text_yr_type.setText(result.yr_type + "充值");// 充值类型
			vHolder.text_yr_outcode.setText(result.yr_outcode);
			vHolder.text_yr_time.setText(result.yr_time);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			return convertView;
		}

	}

}
