/*
 * Base screen for lists that refresh by pulling, built on a NoticeListView from
 * activity_flow_list. findViewById binds lv_order, and setListener registers this activity. After
 * that, a pull-down calls getRecord(false) and a pull-up calls getRecord(true). The subclass loads
 * the data in getRecord, then ends the gesture with onHeaderRefreshComplete or
 * onFooterRefreshComplete. lv_order stays null until findViewById runs, so the other helpers
 * depend on it.
 */
package com.calneza.washcar.flow;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.view.NoticeListView;

/**
 * 操作流程基类
 */
public abstract class FlowListActivity extends WashCarBaseActivity
		implements NoticeListView.NoticeListViewListener {
	/**
	 * 列表
	 */
	protected NoticeListView lv_order;

	/**
	 * 快速实现结束头部刷新
	 */
	protected void onHeaderRefreshComplete() {
		lv_order.onHeaderRefreshComplete();
	}

	/**
	 * 结束底部刷新
	 */
	protected void onFooterRefreshComplete() {
		lv_order.onFooterRefreshComplete();
	}

	/**
	 * 取数据
	 * 
	 * @param isLoadMoreFooter
	 */
	protected abstract void getRecord(boolean isLoadMoreFooter);

	@Override
	public void onClick(View v) {
	}

	@Override
	public int onBeforeCreate() {
		return R.layout.activity_flow_list;
	}

	/**
	 * set listview
	 */
	@Override
	protected void findViewById() {
		lv_order = (NoticeListView) findViewById(R.id.list);
		// Pull-up loading starts disabled.
		lv_order.setEnablePullLoadMoreDataStatus(false);
		// A null divider removes the separators between rows.
		lv_order.getListView().setDivider(null);
	}

	/**
	 * 设置列表刷新监听
	 */
	@Override
	protected void setListener() {
		lv_order.setNoticeListViewListener(this);
	}

	/**
	 * 下拉回调方法
	 */
	@Override
	public void onHeaderRefresh(View view) {
		// false marks a fresh load from the top rather than a next page.
		getRecord(false);
	}

	/**
	 * 上拉回调方法
	 */
	@Override
	public void onFooterRefresh(View view) {
		getRecord(true);
	}

	protected void setAdapter(ListAdapter adapter) {
		lv_order.setAdapter(adapter);

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
	}
}
