/*
 * Lists wash requests in a NoticeListView, fetched through OrderApplyHelper.washlist ten at a
 * time. getWashList builds a paged request, and the listener routes the answer by request type. A
 * refresh replaces the adapter's items, and a load-more appends them. Either one creates the
 * adapter on first use. Setup loads the first page as a refresh.
 */
package com.calneza.washcar.order.apply;

import android.os.Bundle;

import com.calneza.common.define.Constant;
import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.target.ContentView;
import com.calneza.framework.util.CustomToast;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.view.NoticeListView;

import java.util.List;

@ContentView(R.layout.activity_waiting_order_list)
public class WaitingOrderListActivity extends WashCarBaseActivity {
	private NoticeListView lv_order;
	
	@Override
	protected void findViewById() {
		lv_order = (NoticeListView) findViewById(R.id.lv_order);
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void setComponent(Bundle savedInstanceState) {
		setTitle("洗车请求");
		getWashList(false);

	}

	/**
	 * isAdd selects load-more or refresh; the offset sent is the list view's current row count and
	 * the page size is 10, so with 20 rows shown the request starts at 20.
	 */
	private void getWashList(final boolean isAdd) {
		if (!getActivityUtil().checkOpenNetwork()) {
			CustomToast.getInstance(currentActivity).showToast(
					"网络不通");
			return;
		}
		BaseRequestParam param = new WashWaitingParam(lv_order.getListView()
				.getCount(), 10);
		param.setRequestType(isAdd ? Constant.RequestType.REQUEST_LOADING_MORE
				: Constant.RequestType.REQUEST_LOADING_REFRESH);
		new BaseAsyncHanlder<WashWaitingResultBean>(getActivityUtil().getTarget())
				.builder(param,
						new WashCarActivityUtil.WcOnLoadRecordListener<WashWaitingResultBean>(
								getActivityUtil()) {
							@Override
							public WashWaitingResultBean load(
									BaseRequestParam requestParam) {
								return OrderApplyHelper.washlist(requestParam);
							}

							@Override
							public void LoadRecordMore(
									WashWaitingResultBean bean) {
								super.LoadRecordMore(bean);
								lv_order.onFooterRefreshComplete();
								// 正常加载数据
								List<WashWaitingResult> items = null;
								// With no records items stays null and is still passed to the
								// adapter.
								if (bean.hasRecord()) {
									items = bean.getRecords();
								}
								if (lv_order.getAdapter() == null) {
									WashApplyListAdapter adapter = new WashApplyListAdapter(
											currentActivity, items);
									lv_order.setAdapter(adapter);
								} else {
									WashApplyListAdapter adapter = (WashApplyListAdapter) lv_order
											.getAdapter();
									// addItem appends the page, whereas LoadRecordRefresh calls
									// setItem to replace the list.
									adapter.addItem(items);
									adapter.notifyDataSetChanged();
								}
							}

							@Override
							public void LoadRecordRefresh(
									WashWaitingResultBean bean) {
								lv_order.onHeaderRefreshComplete();
								super.LoadRecordRefresh(bean);
								// 正常加载数据
								List<WashWaitingResult> items = null;
								if (bean.hasRecord()) {
									items = bean.getRecords();
								}
								if (lv_order.getAdapter() == null) {
									WashApplyListAdapter adapter = new WashApplyListAdapter(
											currentActivity, items);
									lv_order.setAdapter(adapter);
								} else {
									WashApplyListAdapter adapter = (WashApplyListAdapter) lv_order
											.getAdapter();
									adapter.setItem(items);
									adapter.notifyDataSetChanged();
								}
							}
						}).execute();
	}
}
