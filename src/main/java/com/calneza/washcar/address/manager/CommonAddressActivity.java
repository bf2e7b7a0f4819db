/*
 * Shows the current user's address lists and lets the user either manage them or pick one. The
 * common and like lists come from Info.Addr_use and Info.Addr_like on the Global user, and the
 * history list comes from the local AddressDataHelper database. With can_edit true, the common and
 * like lists get footers that open CJLLocationActivity. The new address comes back through
 * onActivityResult to addAddress, and a long press deletes through delAddress. With can_edit
 * false, tapping a common or like entry closes the activity with that entry. After a server add or
 * delete, the global list is changed and the affected list is rebuilt with isFirst false.
 */
package com.calneza.washcar.address.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.target.ContentView;
import com.calneza.common.view.holder.NoScrollListView;
import com.calneza.framework.util.CustomToast;
import com.calneza.washcar.R;
import com.calneza.washcar.address.AddAddressParam;
import com.calneza.washcar.address.AddressHelper;
import com.calneza.washcar.address.AddressListAdapter;
import com.calneza.washcar.address.AddressResultBean;
import com.calneza.washcar.address.DelAddressParam;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.address.AddressResult;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.dialog.ConfirmDialogBuilder;
import com.calneza.washcar.db.AddressDataHelper;
import com.calneza.washcar.location.CJLLocationActivity;
import com.calneza.washcar.map.CJLMapView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址管理
 */
@ContentView(R.layout.activity_commonaddress)
public class CommonAddressActivity extends WashCarBaseActivity {
	/**
	 * Intent extra key for the can_edit flag; open writes it and onBeforeCreate reads it.
	 */
	public static final String PARAM_ADDRESS = "can_edit";
	/**
	 * Request code used by open, so the caller can recognise this activity's result in its own
	 * onActivityResult.
	 */
	public final static int RESUEST_CODE = 17;
	private NoScrollListView common_list;
	private NoScrollListView like_list;
	private NoScrollListView history_list;
	/**
	 * Kept as a field so the history delete callback can remove the row from the database later.
	 */
	private AddressDataHelper dbHelper;
	/**
	 * Kept as a field so the history delete callback can drop the row and redraw the list.
	 */
	AddressListAdapter adapter_history;
	/**
	 * True means manage mode (add footers, long-press delete); false means pick mode (a tap
	 * returns the address).
	 */
	private boolean can_edit = true;

	@Override
	protected void setListener() {

	}

	@Override
	protected void findViewById() {
		common_list = (NoScrollListView) findViewById(R.id.common_list);
		like_list = (NoScrollListView) findViewById(R.id.like_list);
		history_list = (NoScrollListView) findViewById(R.id.history_list);

	}

	@Override
	public int onBeforeCreate() {
		// Read before super so the flag is set before setComponent builds the lists; a missing
		// extra gives true.
		can_edit = getIntent().getBooleanExtra(PARAM_ADDRESS, true);
		return super.onBeforeCreate();
	}

	@Override
	public void setComponent(Bundle savedInstanceState) {

		setTitle("地址管理");
		// Passing true is what adds the add-address footers; refreshes after add or delete pass
		// false.
		setcommonlist(true);
		setlikelist(true);
		sethistorylist();
	}

	public static void open(Activity from, boolean can_edit) {
		from.startActivityForResult(
				new Intent(from, CommonAddressActivity.class).putExtra(
						PARAM_ADDRESS, can_edit), RESUEST_CODE);
	}

	/**
	 * 我喜欢地址
	 */
	private void setlikelist(boolean isFirst) {
		// Stays null when there is no user, no Info or no like list, and the adapter is then given
		// null.
		List<AddressResult> items = null;
		if (Global.getInstance().getCurrentUser() != null
				&& Global.getInstance().getCurrentUser().Info != null
				&& Global.getInstance().getCurrentUser().Info.Addr_like != null) {
			items = Global.getInstance().getCurrentUser().Info.Addr_like;
		}
		final LikeAddressAdapter adapter = new LikeAddressAdapter(currentActivity,
				items);
		// A tap selects only in pick mode; in manage mode it does nothing.
		adapter.setOnItemsClickListener(new OnItemsClickListener() {
			@Override
			public void onClick(AddressResult result) {
				if (!can_edit) {
					close(result);
				}
			}
		});
		// A long press offers deletion only in manage mode; delAddress asks the server first and
		// then updates the global list.
		adapter.setOnItemsLongClickListener(new OnItemsLongClickListener() {
			@Override
			public void onClick(final AddressResult result
			) {
				if (can_edit) {
					new ConfirmDialogBuilder(currentActivity).setTitle("删除")
							.setMessage("是否删除" + result.ca_name)
							.setPositiveButton("删除", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (result != null) {
										delAddress(result);
									}
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).create().show();
				}
			}
		});
		// The footer is added only on the first build; refreshes replace the adapter but the
		// footer stays in the list, so adding it again would duplicate it.
		if (isFirst && can_edit) {
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View footview = mInflater.inflate(R.layout.footerview_likelist, null);
			// Unlike the common-list footer, this one gets explicit list layout params: full
			// width, and height of its content.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			footview.setLayoutParams(params);
			footview.findViewById(R.id.linear_footer).setOnClickListener(
					new View.OnClickListener() {

						// The "我喜欢" tag is the same string that addAddress compares ca_type with
						// to file the new address in Addr_like.
						@Override
						public void onClick(View v) {
							// add
							CJLLocationActivity.open(
									(Activity) currentActivity, true, "我喜欢");

						}
					});
			like_list.addFooterView(footview);
		}
		// A new adapter is set on every build and reads the current global list, so it shows adds
		// and deletes made by addAddress and delAddress.
		like_list.setAdapter(adapter);
	}

	/**
	 * 常用列表
	 */
	private void setcommonlist(boolean isFirst) {
		// Same null handling as the like list, but reading Info.Addr_use.
		List<AddressResult> items = null;
		if (Global.getInstance().getCurrentUser() != null
				&& Global.getInstance().getCurrentUser().Info != null
				&& Global.getInstance().getCurrentUser().Info.Addr_use != null) {
			items = Global.getInstance().getCurrentUser().Info.Addr_use;
		}
		CommonAddressAdapter adapter = new CommonAddressAdapter(currentActivity, items);
		adapter.setOnItemsClickListener(new OnItemsClickListener() {
			@Override
			public void onClick(AddressResult result) {
				if (!can_edit) {
					close(result);
				}
			}
		});
		adapter.setOnItemsLongClickListener(new OnItemsLongClickListener() {
			@Override
			public void onClick(final AddressResult result) {
				if (can_edit) {
					new ConfirmDialogBuilder(currentActivity).setTitle("删除")
							.setMessage("是否删除" + result.ca_name)
							.setPositiveButton("删除", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (result != null) {
										delAddress(result);
									}
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).create().show();
				}
			}
		});
		// Footer only on the first build, as for the like list; its "常用" tag matches the ca_type
		// that addAddress files into Addr_use.
		if (isFirst && can_edit) {
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View footview = mInflater.inflate(R.layout.footerview_commonlist, null);
			footview.findViewById(R.id.linear_footer).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// add
							CJLLocationActivity.open(
									(Activity) currentActivity, true, "常用");

						}
					});
			common_list.addFooterView(footview);
		}
		common_list.setAdapter(adapter);
	}

	/**
	 * Copies the picked address into CJLMapView's shared location info, then finishes with
	 * RESULT_OK and the item under "fromlist". A null item is ignored and the activity stays open.
	 */
	public void close(AddressResult result) {
		if (result == null) {
			return;
		}
		// Both name and address of the location info take ca_address.
		CJLMapView.getLocationInfo().name = result.ca_address;
		CJLMapView.getLocationInfo().address = result.ca_address;
		CJLMapView.getLocationInfo().lat = result.ca_lat;
		CJLMapView.getLocationInfo().lng = result.ca_lng;
		CJLMapView.getLocationInfo().province = result.province;
		CJLMapView.getLocationInfo().city = result.city;
		CJLMapView.getLocationInfo().district = result.district;
		CJLMapView.getLocationInfo().street = result.street;
		CJLMapView.getLocationInfo().streetNumber = result.streetNumber;
		// The caller therefore receives ca_address in ca_name as well.
		result.ca_name = result.ca_address;
		activityMgr.close(Activity.RESULT_OK, new Intent().putExtra(
				"fromlist", result));
	}

	/**
	 * 历史地址列表
	 */
	private void sethistorylist() {

		// History comes from the local database, not from the user object; if GetAddressList
		// returns null, no adapter is set and the list stays empty.
		dbHelper = new AddressDataHelper(currentActivity);
		List<AddressResult> items = dbHelper.GetAddressList();
		adapter_history = new AddressListAdapter(currentActivity, items);
		if (items != null) {
			adapter_history = new AddressListAdapter(currentActivity, items);
			adapter_history
					.setOnItemsClickListener(new AddressListAdapter.OnItemsClickListener() {
						// Unlike close, a history pick returns the item without updating the
						// location info or ca_name, and it works in both modes.
						@Override
						public void Onclick(AddressResult bean, int position) {
							activityMgr.close(Activity.RESULT_OK, new Intent()
									.putExtra("fromlist", bean));
						}
					});
			// History deletion is local only and is offered whatever can_edit is.
			adapter_history.setOnDelListener(new AddressListAdapter.OnDelListener() {
				@Override
				public void del(final int position, final AddressResult result) {
					new ConfirmDialogBuilder(currentActivity)
							.setTitle("删除地址")
							.setMessage("是否删除地址:" + result.ca_address)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// 删除底库及列表
									if (result != null && dbHelper != null
											&& adapter_history != null) {
										// The database row is removed by ca_tid turned into a
										// string, the adapter row by its position, and then the
										// list is redrawn.
										dbHelper.DelAddressResultById(result.ca_tid + "");
										adapter_history.removeItem(position);
										adapter_history.notifyDataSetChanged();
									}
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).create().show();
				}
			});
			history_list.setAdapter(adapter_history);
		}

	}

	/***
	 * 添加地址
	 * 
	 * @param result
	 */
	private void addAddress(final AddressResult result) {

		// Without a network the add stops with a toast, and the created address is not kept.
		if (!getActivityUtil().checkOpenNetwork()) {
			CustomToast.getInstance(currentActivity).showToast("网络不通");
			return;
		}
		BaseRequestParam param = new AddAddressParam(result);
		BaseAsyncHanlder<AddressResultBean> handler = new BaseAsyncHanlder<AddressResultBean>(
				getActivityUtil().getTarget());
		// load makes the server call; LoadRecordCompleted then handles the returned bean.
		handler.builder(param, new WashCarActivityUtil.WcOnLoadRecordListener<AddressResultBean>(getActivityUtil()) {

			@Override
			public AddressResultBean load(BaseRequestParam request) {
				return AddressHelper.addAddress(request);
			}

			@Override
			public void LoadRecordCompleted(AddressResultBean bean) {
				// Only a response with a record counts as success. Its ca_tid is copied onto the
				// local item so a later delete can send it and match it in the list.
				if (bean.hasRecord()) {
					AddressResult result2 = bean.getSingleRecord();
					result.ca_tid = result2.ca_tid;
					showToast("添加成功");
					if (Global.getInstance().getCurrentUser() != null
							&& Global.getInstance().getCurrentUser().Info != null) {
						// ca_type picks the list: "常用" goes to Addr_use and "我喜欢" to Addr_like,
						// and any other type is shown in neither. A missing list is created first.
						if ("常用".equals(result.ca_type)) {
							if (Global.getInstance().getCurrentUser().Info.Addr_use == null) {
								Global.getInstance().getCurrentUser().Info.Addr_use = new ArrayList<AddressResult>();
							}
							Global.getInstance().getCurrentUser().Info.Addr_use.add(result);
							// false rebuilds the adapter without a second footer.
							setcommonlist(false);
						} else if ("我喜欢".equals(result.ca_type)) {
							if (Global.getInstance().getCurrentUser().Info.Addr_like == null) {
								Global.getInstance().getCurrentUser().Info.Addr_like = new ArrayList<AddressResult>();
							}
							Global.getInstance().getCurrentUser().Info.Addr_like.add(result);
							setlikelist(false);
						}
					}

				}
				// Runs whether or not a record came back.
				super.LoadRecordCompleted(bean);
			}
		});
		handler.execute();
	}

	/***
	 * 删除地址
	 * 
	 * @param result
	 */
	private void delAddress(final AddressResult result) {
		if (!getActivityUtil().checkOpenNetwork()) {
			CustomToast.getInstance(currentActivity).showToast("网络不通");
			return;
		}
		// The server identifies the address only by its ca_tid.
		BaseRequestParam param = new DelAddressParam(result.ca_tid);
		BaseAsyncHanlder<AddressResultBean> handler = new BaseAsyncHanlder<AddressResultBean>(
				getActivityUtil().getTarget());

		handler.builder(param, new WashCarActivityUtil.WcOnLoadRecordListener<AddressResultBean>(getActivityUtil()) {
			@Override
			public AddressResultBean load(BaseRequestParam request) {
				return AddressHelper.moveAddr(request);
			}

			@Override
			public void LoadRecordCompleted(AddressResultBean bean) {
				// The toast and the local removal run whenever this callback is reached; the
				// bean's contents are not checked.
				showToast("删除地址成功");
				if ("常用".equals(result.ca_type)) {
					if (Global.getInstance().getCurrentUser() != null
							&& Global.getInstance().getCurrentUser().Info != null
							&& Global.getInstance().getCurrentUser().Info.Addr_use != null) {
						List<AddressResult> items = Global.getInstance().getCurrentUser().Info.Addr_use;
						// Removes only the first entry whose ca_tid equals the deleted one, then
						// rebuilds the list even if nothing matched.
						for (int i = 0; i < items.size(); i++) {
							if (result.ca_tid == items.get(i).ca_tid) {
								items.remove(i);
								break;
							}
						}

					}
					setcommonlist(false);
				} else if ("我喜欢".equals(result.ca_type)) {
					if (Global.getInstance().getCurrentUser() != null
							&& Global.getInstance().getCurrentUser().Info != null
							&& Global.getInstance().getCurrentUser().Info.Addr_like != null) {
						List<AddressResult> items = Global.getInstance().getCurrentUser().Info.Addr_like;
						for (int i = 0; i < items.size(); i++) {
							if (result.ca_tid == items.get(i).ca_tid) {
								items.remove(i);
								break;
							}
						}
					}
					setlikelist(false);
				}
				super.LoadRecordCompleted(bean);
			}
		});
		handler.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only a successful return from CJLLocationActivity that has data. The new address
		// arrives as the serializable "create_address" extra and is sent to the server.
		if (requestCode == CJLLocationActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
			AddressResult result = (AddressResult) data
					.getSerializableExtra("create_address");
			if (result != null) {
				addAddress(result);
			}
		}
	}

	/**
	 * Called for a tap on a common or like row with that row's item, which may be null.
	 */
	public interface OnItemsClickListener {
		void onClick(AddressResult result);
	}

	/**
	 * Called for a long press on a common or like row, with the same signature as
	 * OnItemsClickListener.
	 */
	public interface OnItemsLongClickListener {

		void onClick(AddressResult result);
	}

}
