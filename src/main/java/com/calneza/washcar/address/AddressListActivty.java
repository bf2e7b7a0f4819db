/*
 * Lists the addresses stored in the local AddressDataHelper database. If there are none, a hint is
 * shown in place of the list. Tapping a row closes the screen with RESULT_OK and returns the
 * chosen AddressResult under "fromlist". A long press asks for confirmation, then removes the
 * address from both the database and the adapter. Callers start the screen for a result with
 * TOADDLISTCODE, and innerDestory closes the database.
 */
package com.calneza.washcar.address;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calneza.common.target.ContentView;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.address.AddressResult;
import com.calneza.washcar.base.dialog.ConfirmDialogBuilder;
import com.calneza.washcar.db.AddressDataHelper;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_address_list)
public class AddressListActivty extends WashCarBaseActivity{
	/**
	 * Request code used by both open methods; a caller's onActivityResult compares against it
	 * before reading "fromlist".
	 */
	public static final int TOADDLISTCODE = 6985;
	/**
	 * The caller builds the intent itself, so it must already target this activity.
	 */
	public static void open(Activity activity, Intent intent){
		activity.startActivityForResult(intent,TOADDLISTCODE);
	}
	@Override
	protected void innerDestory() {
		// dbHelper is only assigned in setComponent, hence the null check before closing it.
		if (dbHelper != null) {
			dbHelper.Close();
		}
		if(lv_address != null){
			// Detaching the adapter releases the list's hold on the adapter and the listeners it
			// carries.
			lv_address.setAdapter(null);
		}
		super.innerDestory();
	}
	private ListView lv_address;
	@Override
	protected void findViewById() {
		lv_address = (ListView) findViewById(R.id.lv_address);
		txt_ts= (TextView) findViewById(R.id.txt_ts);
	}

	@Override
	protected void setListener() {

	}

	private AddressDataHelper dbHelper ;
	private boolean isfrommyaddress = true;
	@Override
	public void setComponent(Bundle savedInstanceState) {
		setTitle("我的地址");
		// The helper stays open in a field because delAddress uses it later; innerDestory closes
		// it.
		dbHelper = new AddressDataHelper(currentActivity);
		items = dbHelper.GetAddressList();
		// A null or empty result shows only the hint. No adapter is created in that case, so
		// delAddress's adapter check will skip it.
		if(items == null || items.size() == 0){
			txt_ts.setVisibility(View.VISIBLE);
			lv_address.setVisibility(View.GONE);
		}else{
			txt_ts.setVisibility(View.GONE);
			lv_address.setVisibility(View.VISIBLE);
			adapter = new AddressListAdapter(currentActivity, items);
			adapter.setOnItemsClickListener(new AddressListAdapter.OnItemsClickListener(){
				@Override
				public void Onclick(AddressResult result, int position) {
					activityMgr.close(Activity.RESULT_OK,
							new Intent().putExtra("fromlist", result));
				}
			});
			adapter.setOnDelListener(new AddressListAdapter.OnDelListener() {
				@Override
				public void del(final int position, final AddressResult result) {
					new ConfirmDialogBuilder(currentActivity)
							.setTitle("删除地址")
							.setMessage("是否删除地址:"+result.ca_address)
							.setPositiveButton("确定",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Deletion happens only when the user confirms; the cancel
									// button does nothing.
									delAddress(result,position);
								}
							})
							.setNegativeButton("取消",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create().show();
				}
			});
			lv_address.setAdapter(adapter);
		}

	}
	/**
	 * This starting empty list is replaced by the result of GetAddressList in setComponent.
	 */
	List<AddressResult> items=  new ArrayList<AddressResult>();
	private AddressListAdapter adapter;
	private TextView txt_ts;
	private void delAddress(AddressResult result,int position){
		if(result!=null&&dbHelper!=null&&adapter!=null){
			// The row is deleted by ca_tid converted to a string. The adapter then drops the item
			// at the same position and is refreshed, so the list and the database stay in step.
			dbHelper.DelAddressResultById(result.ca_tid+"");
			adapter.removeItem(position);
			adapter.notifyDataSetChanged();
		}
	}

	public static void open(final Context context) {
		// context must be an Activity, or this cast throws ClassCastException.
		Activity activity = ((Activity)context);
		Intent intent =new Intent(context,AddressListActivty.class);
		activity.startActivityForResult(intent,TOADDLISTCODE);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
