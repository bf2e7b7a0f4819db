/*
 * Shows three tabs chosen by a RadioGroup: wash requests not yet taken, unfinished orders and
 * finished orders. Choosing a tab stores orderStatus, clears the list and loads a first page of
 * 10; pull-down reloads from row 0 and pull-up asks from the current row count, with NORECEIVE
 * routed to getWashList and the other two to getOrderList. Load callbacks either build a fresh
 * adapter for the tab (refresh) or append to the existing one (more), and order responses whose
 * tab no longer matches are ignored. Returning from the order detail or wash request screens can
 * trigger a reload.
 */
package com.calneza.washcar.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.calneza.common.define.Constant;
import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.target.ContentView;
import com.calneza.framework.util.CustomToast;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.view.NoticeListView;
import com.calneza.washcar.order.apply.OrderApplyHelper;
import com.calneza.washcar.order.apply.WaitingOrderActivtiy;
import com.calneza.washcar.order.apply.WashApplyListAdapter;
import com.calneza.washcar.order.apply.WashWaitingParam;
import com.calneza.washcar.order.apply.WashWaitingResult;
import com.calneza.washcar.order.apply.WashWaitingResultBean;
import com.calneza.washcar.order.detail.OrderDetailActivtiy;
import com.calneza.washcar.view.ZqhlSearchView;

import java.util.List;

/**
 * 
 * 订单列表 
 * 
 */
@ContentView(R.layout.activtiy_order_list)
public class OrderListActivtiy extends WashCarBaseActivity 
implements CusOrderAdapter.OnItemsClickListener{
	//查询控件
	private ZqhlSearchView search_view;
	/**
	 * Tapping this text toggles search_view between shown and gone.
	 */
	private TextView txt_search;
	
	private RadioGroup orderlist_rg_isfinish;
	private NoticeListView lv_order;
	private View viewNodata;
	/**
	 * The unfinished-orders button; setComponent checks it so the screen opens on that tab.
	 */
	private RadioButton defaultRadio;
	
	/**
	 * Which tab is shown; both list loaders and the refresh callbacks branch on it.
	 */
	enum OrderStatus{
		NORECEIVE,
		NOCOMPLATE,
		COMPLATE
	}
	OrderStatus orderStatus;
	boolean isfinish = false;
	//未完成
	CusOrderAdapter notfinishAdapter;
	//已完成
	CusOrderAdapter hasfinishAdapter;
	//未接洗车单
	WashApplyListAdapter noreceiveAdapter;


	@Override
	protected void findViewById() {

		orderlist_rg_isfinish = findViewById(R.id.orderlist_rg_isfinish);
		lv_order = (NoticeListView)findViewById(R.id.lv_order);
		lv_order.getListView().setDivider(getResources().getDrawable(R.drawable.washcar_orderitem_divider_04));
		defaultRadio = (RadioButton) findViewById(R.id.orderlist_btn_notfinish);
		search_view = findViewById(R.id.search_view);
		txt_search = findViewById(R.id.txt_search);
	}
	
	/**
	 * Detaches the divider drawable and the adapter from the list before the base teardown runs.
	 */
	@Override
	protected void innerDestory() {
		
		lv_order.getListView().setDivider(null);
		lv_order.setAdapter(null);

		super.innerDestory();
	}
	
	@Override
	protected void setListener() {

		search_view.setHint("请输入车牌，地址，用户，订单号查询");
		// The key argument is not used; getOrderList reads the text itself through
		// search_view.getSearch().
		search_view.setOnSearchClickListener(new ZqhlSearchView.OnSearchClickListener() {
			@Override
			public void search(String key) {
				getOrderList(false);
			}
		});

		txt_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(search_view.isShown()){
					search_view.setVisibility(View.GONE);
				}else{
					search_view.setVisibility(View.VISIBLE);
				}
			}
		});

		// Universal Image Loader's PauseOnScrollListener with both flags true pauses image loading
		// while the list scrolls and while it flings.
		lv_order.getListView().setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),true,true));
		if(viewNodata != null){
			viewNodata.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getOrderList(false);
				}
			});
		}

		orderlist_rg_isfinish
		.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				// The wash request list sends no search text, so both the search toggle and the
				// search box are hidden on this tab.
				case R.id.orderlist_btn_notReceive:
					orderStatus = OrderStatus.NORECEIVE;
					txt_search.setVisibility(View.GONE);
					search_view.setVisibility(View.GONE);
					// Clearing the adapter removes the previous tab's rows at once, before the new
					// page arrives.
					lv_order.setAdapter(null);
					getWashList(false);
					break;
				case R.id.orderlist_btn_notfinish:
					orderStatus = OrderStatus.NOCOMPLATE;
					txt_search.setVisibility(View.VISIBLE);
					lv_order.setAdapter(null);
					getOrderList(false);
					break;
				case R.id.orderlist_btn_hasfinish:
					orderStatus = OrderStatus.COMPLATE;
					txt_search.setVisibility(View.VISIBLE);
					lv_order.setAdapter(null);
					getOrderList(false);
					break;
				default:break;
				}
			}
		});
		
		lv_order.setNoticeListViewListener(new NoticeListView.NoticeListViewListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				return false;
			}

			@Override
			public void onHeaderRefresh(View view) {
				// Pull-down always reloads the active tab from its first row.
				if(orderStatus == OrderStatus.NORECEIVE){
					getWashList(false);
				}else{
					getOrderList(false);
				}
			}

			@Override
			public void onFooterRefresh(View view) {
				// Pull-up passes isAdd true, so the next request starts at the number of rows
				// already listed.
				if(orderStatus == OrderStatus.NORECEIVE){
					getWashList(true);
				}else{
					getOrderList(true);
				}
			}

			@Override
			public void onClick(View view) {
			}
			
		});
	}
	
	@Override
	protected void onDestroy() {

		// Drops the background drawable that setComponent set on the search toggle.
		if(txt_search != null)
			txt_search.setBackgroundResource(0);
		
		super.onDestroy();
	}
	
	@Override
	public void setComponent(Bundle savedInstanceState) {
		
		setTitle("订单列表");
		txt_search.setBackgroundResource(R.drawable.search_bar);
		txt_search.setVisibility(View.VISIBLE);
		if(defaultRadio != null){
			defaultRadio.setChecked(true);
		}
	}
	
	@Override
	public void Onclick(OrderResult result,int position) {
		
		OrderDetailActivtiy.open(this, result.o_tid, position);
	}
	
	/**
	 * 订单列表(已完成，未完成)
	 */
	private synchronized void getOrderList(final boolean isAdd){

		// An early return here skips both the request and the refresh-complete calls in the
		// callbacks, so a pending header or footer indicator is not reset by this call.
		if(getActivityUtil().isExecute())
			return;
		if(!getActivityUtil().checkOpenNetwork()){
			CustomToast.getInstance(currentActivity).showToast("网络不通");
			return;
		}

		// The status text sent to the server defaults to the unfinished value; only COMPLATE
		// switches it to the finished value.
		String status = "未完成";
		switch (orderStatus) {
		case NOCOMPLATE:
			status = "未完成";
			break;
		case COMPLATE:
			status = "已完成";
			break;
		default:
			break;
		}
		
		// Captures the tab at request time; if the user switches from unfinished to finished
		// before the reply, the callbacks see requestStatus NOCOMPLATE against orderStatus
		// COMPLATE and skip the list update.
		final OrderStatus requestStatus = orderStatus;
		// With 20 rows shown a load-more asks for row 20, size 10; a refresh always asks for row
		// 0, size 10, with the current search text.
		BaseRequestParam param = new OrderParam(status, isAdd ? lv_order.getListView().getCount() : 0, 10,search_view.getSearch());
		param.setRequestType(isAdd ? Constant.RequestType.REQUEST_LOADING_MORE : Constant.RequestType.REQUEST_LOADING_REFRESH);
		new BaseAsyncHanlder<OrderResultBean>(getActivityUtil().getTarget())
		.builder(param, new WashCarActivityUtil.WcOnLoadRecordListener<OrderResultBean>(getActivityUtil()){
			

			@Override
			public OrderResultBean load(BaseRequestParam param) {
				return OrderHelper.orderlist(param);
			}
			
			@Override
			public void LoadRecordMore(OrderResultBean bean) {
				// Loaded rows are added below those of the current adapter; an empty page leaves it
				// as it is.
				lv_order.onFooterRefreshComplete();
				super.LoadRecordMore(bean);
				if (bean.hasRecord() && requestStatus == orderStatus) {
					List<OrderResult> items = bean.getRecords();
					switch (orderStatus) {
					case NOCOMPLATE:
						notfinishAdapter.addItem(items);
						notfinishAdapter.notifyDataSetChanged();
						break;
					case COMPLATE:
						hasfinishAdapter.addItem(items);
						hasfinishAdapter.notifyDataSetChanged();
						break;
					default:
						break;
					}
				}
			}
			
			@Override
			public void LoadRecordRefresh(OrderResultBean bean) {
				// The header indicator is stopped before the tab check so it also ends when the
				// response is discarded.
				lv_order.onHeaderRefreshComplete();
				super.LoadRecordRefresh(bean);
				
				if(requestStatus != orderStatus)
					return;
				// Stays null when the bean has no records, and the new adapter is then built with
				// that null.
				List<OrderResult> items = null;
				if(bean.hasRecord())
					items = bean.getRecords();
				// A refresh always builds a new adapter for the tab, so earlier pages of that tab
				// are dropped.
				switch (orderStatus) {
				case NOCOMPLATE:
					notfinishAdapter = new CusOrderAdapter(currentActivity, items);
					notfinishAdapter.setOnItemsClickListener(OrderListActivtiy.this);
					lv_order.setAdapter(notfinishAdapter);
					break;
				case COMPLATE:
					hasfinishAdapter = new CusOrderAdapter(currentActivity, items);
					hasfinishAdapter.setOnItemsClickListener(OrderListActivtiy.this);
					lv_order.setAdapter(hasfinishAdapter);
					break;
				default:
					break;
				}
				// The notice appears only when the list ends up with no rows at all.
				if(lv_order.getListView().getCount()<1){
					lv_order.setNotice("没有洗车单,快去发布一个把");
				}
			}
		}).execute();
	}



	/**
	 * 洗车单列表
	 */
	private synchronized void getWashList(final boolean isAdd){
		
		if(getActivityUtil().isExecute())
			return;
		
		if(!getActivityUtil().checkOpenNetwork()){
			CustomToast.getInstance(currentActivity).showToast("网络不通");
			return;
		}
		
		// The wash request list takes only a row offset and page size of 10, with no status or
		// search text.
		BaseRequestParam param = new WashWaitingParam(isAdd ? lv_order.getListView().getCount() : 0, 10);
		param.setRequestType(isAdd ? Constant.RequestType.REQUEST_LOADING_MORE : Constant.RequestType.REQUEST_LOADING_REFRESH);
		new BaseAsyncHanlder<WashWaitingResultBean>(getActivityUtil().getTarget())
		.builder(param, new WashCarActivityUtil.WcOnLoadRecordListener<WashWaitingResultBean>(getActivityUtil()){

			@Override
			public WashWaitingResultBean load(BaseRequestParam param) {
				return OrderApplyHelper.washlist(param);
			}
			
			@Override
			public void LoadRecordMore(WashWaitingResultBean bean) {
				super.LoadRecordMore(bean);
				lv_order.onFooterRefreshComplete();
				
				// Unlike the order list, there is no tab check here; the result is applied
				// whatever tab is now shown.
				List<WashWaitingResult> items = null;
				if (bean.hasRecord()) {
					items = bean.getRecords();
				}
				// If no wash adapter exists yet, the first page seen creates it and sets it on the
				// list; otherwise rows are appended.
				if (noreceiveAdapter == null) {
					noreceiveAdapter = new WashApplyListAdapter(currentActivity, items);
					noreceiveAdapter.setOnItemsClickListener(new WashApplyListAdapter.OnItemsClickListener() {
						@Override
						public void Onclick(WashWaitingResult result, int position) {
							WaitingOrderActivtiy.open(currentActivity, result.oa_tid, WaitingOrderActivtiy.FROM_LIST);
						}
					});
					lv_order.setAdapter(noreceiveAdapter);
				}else{
					noreceiveAdapter.addItem(items);
					noreceiveAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void LoadRecordRefresh(WashWaitingResultBean bean) {
				lv_order.onHeaderRefreshComplete();
				super.LoadRecordRefresh(bean);
				
				List<WashWaitingResult> items = null;
				if(bean.hasRecord())
					items = bean.getRecords();
				// Refresh replaces the wash adapter and its click listener, which opens the wash
				// request screen with FROM_LIST.
				noreceiveAdapter = new WashApplyListAdapter(currentActivity, items);
				noreceiveAdapter.setOnItemsClickListener(new WashApplyListAdapter.OnItemsClickListener() {
					@Override
					public void Onclick(WashWaitingResult result, int position) {
						WaitingOrderActivtiy.open(currentActivity, result.oa_tid, WaitingOrderActivtiy.FROM_LIST);
					}
				});
				lv_order.setAdapter(noreceiveAdapter);
			}
		}).execute();
}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// 订单详情返回
			case OrderDetailActivtiy.REQUEST_CODE_ORDER_DETAIL:
				// The reload depends on the static DATAISCHANGE flag: with the flag true and
				// RESULT_OK the list is requested twice and the flag is cleared; with the flag
				// true and any other result code it is requested once and the flag stays true, so
				// the next return reloads again.
				if(OrderDetailActivtiy.DATAISCHANGE) {
					getOrderList(false);
					if(resultCode ==RESULT_OK) {
						getOrderList(false);
						OrderDetailActivtiy.DATAISCHANGE = false;
					}
				}

				break;
			// 洗车单详情返回
			case WaitingOrderActivtiy.PARAM_ORDER_APPLY_WAIT:
				// The wash request list is reloaded only when that screen ends with
				// RESULT_CANCELED.
				if(resultCode == RESULT_CANCELED) {
					getWashList(false);
				}
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
