/*
 * Lets the user pick a location on a map and hand it back to the calling screen as an address.
 * Each time the map reports its center, the nearby points of interest fill the list. Tapping a
 * row, or pressing back while rows exist, builds an AddressResult from it. Outside create mode
 * that result is saved locally, written to the map's shared location data, and the screen closes
 * with RESULT_OK. In create mode the result is returned in the intent instead. Typed text drives a
 * suggestion search shown in a delayed drop-down, and a picked suggestion or an explicit search
 * geocodes the text and recenters the map, which in turn refreshes the list.
 */
package com.calneza.washcar.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult.AddressComponent;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.calneza.common.adapter.BaseAdapter;
import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.result.BaseResult;
import com.calneza.common.support.utils.ActivityManager;
import com.calneza.common.target.ContentView;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.view.EditTextView;
import com.calneza.framework.base.FwActivityUtil;
import com.calneza.framework.gallery.GalleryAutoScroll;
import com.calneza.framework.util.CustomToast;
import com.calneza.washcar.R;
import com.calneza.washcar.address.manager.CommonAddressActivity;
import com.calneza.washcar.advertising.AdvertisingActivity;
import com.calneza.washcar.advertising.AdvertisingHelper;
import com.calneza.washcar.advertising.AdvertisingParam;
import com.calneza.washcar.advertising.AdvertisingResult;
import com.calneza.washcar.advertising.AdvertisingResultBean;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.address.AddressResult;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.define.LocationInfo;
import com.calneza.washcar.base.util.ImageUrl;
import com.calneza.washcar.db.AddressDataHelper;
import com.calneza.washcar.map.CJLMapView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activtiy_location_cjl)
public class CJLLocationActivity extends WashCarBaseActivity {

	// 下面是百度地图操作内容
	private CJLMapView mMapView = null;
	@Override
	public int onBeforeCreate() {
		// Create mode returns the chosen address to the caller instead of saving it, and type is
		// copied onto that address as ca_type.
		isCreate = getIntent().getBooleanExtra(PARAM_CREATE_ADDRESS, false);
		type = getIntent().getStringExtra(PARAM_TYPE);
		initImage(R.drawable.default_vhc_pic, 600, 200);
		return super.onBeforeCreate();
	}
	/**
	 * What-code of the delayed message that opens the suggestion drop-down; resetTime posts it and
	 * the handler below consumes it.
	 */
	private int SHOW_ANOTHER_ACTIVITY = 2;
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only the drop-down message is handled, and its obj carries the suggestion list set
			// by resetTime.
			if (msg.what == SHOW_ANOTHER_ACTIVITY) {
				@SuppressWarnings("unchecked")
				List<SuggestionInfo> info = (List<SuggestionInfo>) msg.obj;
				showsearchpop(info);
			}
		}
	};
	private InfoPopupWindow searchrespop;
	private ListView lv_point;

	private boolean isCreate = false;
	private String type;
	
	/**
	 * Debounces suggestion answers. Any message still pending is dropped, so only the newest list
	 * is shown, 800 ms after it arrived. Nothing is posted while the search box is empty, so
	 * clearing the box cancels a pending popup.
	 */
	private void resetTime(List<SuggestionInfo> info){
		handler.removeMessages(SHOW_ANOTHER_ACTIVITY);
		Message msg = handler.obtainMessage(SHOW_ANOTHER_ACTIVITY);
		msg.obj=info;
		if(!StringUtils.isNullorEmptyString(search.getText().toString())){
			handler.sendMessageDelayed(msg, 800);
		}
	}

	private ListView listview;
	/**
	 * Builds the popup on first use and reuses it afterwards. The list is narrowed in place to
	 * suggestions in the city from Global.locationInfo, and a toast replaces the popup when that
	 * city is unknown or nothing remains.
	 */
	private void showsearchpop(List<SuggestionInfo> info) {
		if (info.size()==0) {
			showToast("没有数据");
			return;
		}
		// 加载popuwindow 视图
		if (null == searchrespop) {
			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.view_popuw_searchres, null);
			listview=(ListView) layout.findViewById(R.id.sres_listview);
			searchrespop = new InfoPopupWindow(layout,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The popup gets a background drawable so that, together with setOutsideTouchable,
			// touches outside it can dismiss it.
			searchrespop.setBackgroundDrawable(new BitmapDrawable());
		}
		if (info!=null) {
			if(StringUtils.isNullorEmptyString(Global.locationInfo.city)){
				showToast("没有数据");
				return;
			}
			// Removing an entry shifts the later ones left, so i is stepped back to recheck the
			// same index. For cities [X, Y, X] with current city X, index 1 is removed, and then
			// the second X, now at index 1, is checked next.
			for(int i=0;i<info.size();i++){
			  if(!info.get(i).city.equals(Global.locationInfo.city)){
				 info.remove(i);
				 i--;
			  }
			}
			if(info.size()==0){
				showToast("没有数据");
				return;
			}
			SearchPopAdapter adapter=new SearchPopAdapter(currentActivity,info);
			listview.setAdapter(adapter);
		}
		// The listener is reattached on every call; dismissing the drop-down also hides the
		// keyboard.
		searchrespop.setOnDismissListener(new PopupWindow.OnDismissListener(){

			@Override
			public void onDismiss() {
				ActivityManager.hiddenInput(getActivity());//隐藏键盘
			}
			
		});
		// Dismissing first lets an already open popup be shown again under the search box with the
		// new list. It is shown only if the box still has text, since the box may have been
		// cleared during the delay.
		if (searchrespop.isShowing()) {
			searchrespop.dismiss();
		}
		if(!StringUtils.isNullorEmptyString(search.getText().toString())){
		searchrespop.showAsDropDown(search);
		}
		
	}

	private GalleryAutoScroll gallery;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A common address picked in CommonAddressActivity is copied field by field into the map's
		// shared location info, and this screen closes at once without going through the POI list
		// or selectPosition.
		if (requestCode == CommonAddressActivity.RESUEST_CODE) {
			if (data != null) {
				AddressResult r = (AddressResult) data
						.getSerializableExtra(FROMLIST);
				CJLMapView.getLocationInfo().name = r.ca_name;
				CJLMapView.getLocationInfo().address = r.ca_address;
				CJLMapView.getLocationInfo().lat = r.ca_lat;
				CJLMapView.getLocationInfo().lng = r.ca_lng;
				CJLMapView.getLocationInfo().province = r.province;
				CJLMapView.getLocationInfo().city = r.city;
				CJLMapView.getLocationInfo().district = r.district;
				CJLMapView.getLocationInfo().street = r.street;
				CJLMapView.getLocationInfo().streetNumber = r.streetNumber;
				
				getActivityUtil().close(Activity.RESULT_OK);
			}
		}
	}

	/**
	 * Popup for the suggestion list. It is focusable so it receives touches and keys, it can be
	 * dismissed by outside touches, and it needs the input method with resize so it works
	 * alongside the soft keyboard.
	 */
	protected class InfoPopupWindow extends PopupWindow {

		public InfoPopupWindow(LinearLayout infoView, int width, int height) {
			super(infoView, width, height);
			setOutsideTouchable(true);

			setFocusable(true);
			setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

		@Override
		public void dismiss() {
			super.dismiss();
		}

		/**
		 * Overload that centers the popup in parent with no offset; the drop-down path uses
		 * showAsDropDown instead.
		 */
		public void showAtLocation(View parent) {
			super.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

	@Override
	protected void innerDestory() {
		// Detaches the POI adapter before the base teardown runs.
		lv_point.setAdapter(null);
		super.innerDestory();
	}

	@Override
	public void setComponent(Bundle savedInstanceState) {
		setTitle("我的位置");
		// 设置是否为主要地图
		mMapView.setMainMap(false);
		// 设置是否可以定位
		mMapView.canLocation(true);
		// The map starts at the shared location info at zoom 16. The delayed center read below
		// fires the POI callback that fills the list.
		currentLl = new LatLng(CJLMapView.getLocationInfo().lat,
				CJLMapView.getLocationInfo().lng);

		// 设置定位图标为当前位置图标
		mMapView.setLocationClickResource(R.drawable.btn_lbs_people_normal);
		// After a locate callback, the center is read again 200 ms later so that the list follows
		// the new center.
		mMapView.setClickLocationCallback(new CJLMapView.RequestLocationCallback() {

			@Override
			public void location(CJLMapView v, LocationInfo info) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mMapView.getCenterPosition();
					}
				}, 200);
			}
		});
		// Outside create mode, the ad gallery is shown and the text watcher toggles the right
		// button. In create mode the gallery is hidden and the button stays on 搜索, so it always
		// runs a geocode search.
		if (!isCreate) {
			getAdList();
			gallery.setVisibility(View.VISIBLE);
		} else {
			gallery.setVisibility(View.GONE);
			txt_header_right.setText("搜索");
		}
		mMapView.setCenterPoint(currentLl, 16);
		// 防止数据加载太慢 时间间隔
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mMapView.getCenterPosition();
			}
		}, 200);
	}

	protected EditTextView search;
	/* 右上角按钮 */
	protected TextView txt_header_right;

	@Override
	protected void findViewById() {
		// viewgone is the overlay shown while the search box has focus.
		viewgone = findViewById(R.id.showpopview);
		search = (EditTextView) findViewById(R.id.search);
		txt_header_right = (TextView) findViewById(R.id.txt_header_right);
		lv_point = (ListView) findViewById(R.id.lv_point);
		mMapView = (CJLMapView) findViewById(R.id.bmapView);

		gallery = (GalleryAutoScroll) findViewById(R.id.gallery);
		headerBack = findViewById("headerBack");
	}

	View viewgone;

	/**
	 * Geocoder that turns typed text into a point; its result recenters the map.
	 */
	GeoCoder mGeoSearch;
	/**
	 * Suggestion search queried on each text change outside create mode.
	 */
	SuggestionSearch mSuggestionSearch;
	/**
	 * Start point, read from the shared location info in setComponent.
	 */
	LatLng currentLl;

	@Override
	protected void setListener() {
		headerBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Outside create mode, back picks the first POI row if the list has any, so
				// leaving the screen still returns a location.
				if (!isCreate) {
					int count = lv_point.getCount();
					if (count > 0) {
						PointResult pointResult = (PointResult) lv_point
								.getItemAtPosition(0);
						selectPosition(pointResult);
					}
				} else {
					getActivityUtil().close();
				}
				getActivityUtil().close();
			}
		});
		mGeoSearch = GeoCoder.newInstance();
		mGeoSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {

			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult arg0) {
				// On success the map is recentered on the found point and the center is read again
				// after 100 ms, which refreshes the POI list. A not-found error shows a toast, and
				// other errors are ignored.
				if (arg0 != null) {
					if (arg0.error == SearchResult.ERRORNO.NO_ERROR) {
						// 获取地理编码结果
						mMapView.setCenterPoint(arg0.getLocation(), 16);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								mMapView.getCenterPosition();
							}
						}, 100);
					} else if (arg0.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
						showToast("没有找到查找的地址");
					}
				}
			}
		});
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
			@Override
			public void onGetSuggestionResult(SuggestionResult v) {
				if (v != null && v.getAllSuggestions() != null) {
					// key holds the text of the last suggestion picked. Setting that text fires
					// the text watcher and a new request, and this check keeps that answer from
					// reopening the drop-down.
					if (search.getText().toString().equals(key)) {
						return;
					}
					if (StringUtils.isNullorEmptyString(search.getText()
							.toString())) {
						return;
					}
					resetTime(v.getAllSuggestions());
				}

			}
		});

		txt_header_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button text doubles as its mode. 常用地址 opens the common address list; any
				// other text hides the keyboard and geocodes the box's text in the current map
				// city.
				if (txt_header_right.getText().equals("常用地址")) {
					CommonAddressActivity.open(getActivity(), false);
				} else {
					search.clearFocus();
					InputMethodManager imm = (InputMethodManager)v .getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
					search(CJLMapView.getPosition().city, search.getText().toString());
				}
			}
		});
		
		// Reads the center of the reporting map view 300 ms after a locate request.
		mMapView.setClickLocationCallback(new CJLMapView.RequestLocationCallback() {
			@Override
			public void location(CJLMapView v, LocationInfo info) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						v.getCenterPosition();
					}
				}, 300);
			}
		});
		// Each center lookup yields a fresh list, and every row shares the same center point and
		// address details. An existing adapter is updated in place; otherwise one is created on
		// the first lookup.
		mMapView.setCenterPOiListener(new CJLMapView.CenterPOiListener() {

			@Override
			public void getPoiResultList(LatLng currLl,
					AddressComponent addressDetails, List<PoiInfo> poiList) {

				List<PointResult> items = new ArrayList<CJLLocationActivity.PointResult>();
				if (poiList != null) {
					for (int i = 0; i < poiList.size(); i++) {
						PointResult result = new PointResult(currLl,
								addressDetails, poiList.get(i));
						items.add(result);
					}
				}
				if (lv_point.getAdapter() != null) {
					PointAdapter adapter = (PointAdapter) lv_point.getAdapter();
					adapter.setItem(items);
					adapter.notifyDataSetChanged();
				} else {
					PointAdapter adapter = new PointAdapter(items);
					lv_point.setAdapter(adapter);
				}
			}
		});
		search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search key or Enter both geocode the text; returning false leaves the
				// default editor handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
					//隐藏软键盘
					search(CJLMapView.getPosition().city, search.getText().toString());
				}
				return false;
			}
		});
		search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The overlay is visible only while the box has focus; search also hides it.
				if (hasFocus) {
					viewgone.setVisibility(View.VISIBLE);
				} else {
					viewgone.setVisibility(View.GONE);
				}
			}
		});
		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Suggestions and the button toggle run only outside create mode, and the request
				// is limited to the city of the shared location info.
				if (!isCreate) {
					if (s.length() > 0) {
						txt_header_right.setText("搜索");
						mSuggestionSearch
								.requestSuggestion(new SuggestionSearchOption()
										.city(CJLMapView.getLocationInfo().city)
										.keyword(search.getText().toString()));
					} else {
						txt_header_right.setText("常用地址");
					}
				}
			}
		});
	}

	/**
	 * Geocodes key within city asynchronously; the answer arrives in the geocoder listener
	 * registered in setListener.
	 */
	void search(String city, String key) {
		// 设置搜索地址对象，确定搜索的准确性
		if (viewgone != null) {
			viewgone.setVisibility(View.GONE);
		}
		mGeoSearch.geocode(new GeoCodeOption().address(key).city(city));
	}

	/**
	 * Text of the last suggestion chosen from the drop-down, compared in the suggestion callback.
	 */
	String key;
	View headerBack;

	/**
	 * Adapter for the POI list; every item id is 0, and rows are looked up by position.
	 */
	private class PointAdapter extends BaseAdapter<PointResult> {

		public PointAdapter(List<PointResult> items) {
			super(currentActivity, items);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = (LinearLayout) mLayoutInflater.inflate(
						R.layout.view_point_items, null);
				holder.txt_address = (TextView) convertView
						.findViewById(R.id.txt_address);
				holder.txt_name = (TextView) convertView
						.findViewById(R.id.txt_name);
				holder.txt_loc = (ImageView) convertView
						.findViewById(R.id.txt_loc);
				holder.txt_position = (TextView) convertView
						.findViewById(R.id.txt_position);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Recycled rows need both views reset every time. The marker and the coordinate line
			// appear on the first row only, which shows longitude before latitude.
			holder.txt_loc.setVisibility(position < 1 ? View.VISIBLE: View.GONE);
			holder.txt_position.setVisibility(position < 1 ? View.VISIBLE: View.GONE);
			final PointResult result = getItem(position);
			if (position==0) {
				holder.txt_position.setText(String.format("(经度:%f,纬度:%f)", result.poiInfo.location.longitude,result.poiInfo.location.latitude));
			}
			holder.txt_address.setText(result.poiInfo.address);
			holder.txt_name.setText(result.poiInfo.name);

			// The click listener is attached per bind, so the captured result matches the current
			// position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectPosition(result);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			ImageView txt_loc;
			TextView txt_address, txt_name, txt_position;
		}
	}

	protected void selectPosition(PointResult result) {
		// Copies the POI's coordinates, address and name into an AddressResult, with longitude
		// passed before latitude, and then adds the address components.
		AddressResult r = new AddressResult(result.poiInfo.location.longitude,result.poiInfo.location.latitude, result.poiInfo.address,result.poiInfo.name);

		r.province = result.addressDetails.province;
		r.city = result.addressDetails.city;
		r.district = result.addressDetails.district;
		r.street = result.addressDetails.street;
		r.streetNumber = result.addressDetails.streetNumber;

		// Normal mode saves the address locally, closing the helper right after, pushes it to the
		// map's shared location data and closes with RESULT_OK. Create mode tags it with type and
		// returns it in the intent under PARAM_CREATE_ADDRESS.
		if (!isCreate) {
			AddressDataHelper dataHelper = new AddressDataHelper(currentActivity);
			dataHelper.SaveAddressResult(r);
			dataHelper.Close();
			CJLMapView.setLocData(result.addressDetails, result.poiInfo);
			getActivityUtil().close(Activity.RESULT_OK);
		} else {
			r.ca_type=type;
			getActivityUtil().close(Activity.RESULT_OK,new Intent().putExtra(CJLLocationActivity.PARAM_CREATE_ADDRESS, r));
		}
	}

	/**
	 * Row model pairing one POI with the address components of the center lookup.
	 */
	public class PointResult extends BaseResult {
		public PointResult(LatLng currLl,
				AddressComponent addressDetails, PoiInfo poiInfo) {
			super();
			this.addressDetails = addressDetails;
			this.poiInfo = poiInfo;
			// Overwrites the POI's own location with currLl, so every row from one lookup carries
			// the same coordinates, and selectPosition uses those.
			this.poiInfo.location = currLl;
		}

		private static final long serialVersionUID = 4206796697946956019L;
		public AddressComponent addressDetails;
		public PoiInfo poiInfo;

	}

	@Override
	protected void onPause() {
		// The map view needs the activity lifecycle forwarded to it.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		handler.removeMessages(SHOW_ANOTHER_ACTIVITY);
		// The pending drop-down message is removed first, so the popup cannot show after teardown;
		// both searches are released after the map.
		mMapView.onDestroy();
		mSuggestionSearch.destroy();
		mGeoSearch.destroy();
		super.onDestroy();
	}

	private void getAdList() {
		// Without a network connection a toast is shown and the gallery gets no items.
		if (!getActivityUtil().checkOpenNetwork()) {
			CustomToast.getInstance(currentActivity).showToast("网络不通");
			return;
		}

		AdvertisingParam param = new AdvertisingParam(0, 5);
		// load runs the ad request and LoadRecordCompleted receives the bean. The gallery is
		// filled only when the bean has records.
		new BaseAsyncHanlder<AdvertisingResultBean>(getActivityUtil().getTarget()).builder(param,
				new FwActivityUtil.FwOnLoadRecordListener<AdvertisingResultBean>(getActivityUtil()) {

					@Override
					public AdvertisingResultBean load(BaseRequestParam param) {
						return AdvertisingHelper.getadlist(param);
					}

					@Override
					public void LoadRecordCompleted(AdvertisingResultBean result) {
						super.LoadRecordCompleted(result);
						if (result.hasRecord()) {
							List<AdvertisingResult> item = result.getRecords();
							initPager(item);
						}
					}
				}).execute();
	}

	private void initPager(final List<AdvertisingResult> items) {
		if (items != null) {
			gallery.setValue(items);
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
					// The modulo wraps gallery positions past the list end; for example, position
					// 7 with 5 ads opens ad 2.
					AdvertisingResult result = items.get(position% items.size());
					startActivity(new Intent(currentActivity,AdvertisingActivity.class).putExtra("ad", result.n_tid));
				}
			});
			gallery.setOnFillDataListener(new GalleryAutoScroll.OnSetItemValueListener() {
				@Override
				public void setItemValue(ImageView pic, BaseResult data) {
					AdvertisingResult ad = (AdvertisingResult) data;
					// Each gallery image is loaded from the ad's n_pic, expanded to a full address
					// by ImageUrl.
					loadImage(pic, ImageUrl.getRealUrl(ad.n_pic));
				}
			});
		}
	}

	/* 常用地址 标识 */
	public static final String PARAM_CREATE_ADDRESS = "create_address";
	/* 常用地址分类 */
	public static final String PARAM_TYPE = "type";
	/* 定位:from(常用地址) 标识 */
	public static final String FROMLIST = "fromlist";
	/**
	 * Request code used by open; the chosen address reaches the caller's onActivityResult under
	 * it.
	 */
	public static final int REQUEST_CODE = 18;

	/**
	 * create_address selects create mode, and type becomes ca_type of the returned address.
	 */
	public static void open(Activity activity, boolean create_address,
			String type) {
		activity.startActivityForResult(
				new Intent(activity, CJLLocationActivity.class).putExtra(
						PARAM_TYPE, type).putExtra(PARAM_CREATE_ADDRESS,
						create_address), REQUEST_CODE);
	}

	/**
	 * Adapter for the suggestion drop-down; it renders the list filtered by showsearchpop.
	 */
	class SearchPopAdapter extends android.widget.BaseAdapter {

		private List<SuggestionInfo> items;

		private Context context;

		public SearchPopAdapter(Context context, List<SuggestionInfo> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int paramInt) {
			return null;
		}

		@Override
		public long getItemId(int paramInt) {
			return 0;
		}

		class ViewHolder {
			TextView txt_key, txt_city, txt_district;
		}

		@Override
		public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
			ViewHolder vh = null;
			if (paramView == null) {
				vh = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				paramView = inflater.inflate(R.layout.item_sreslist, null);
				vh.txt_key = (TextView) paramView.findViewById(R.id.txt_key);
				vh.txt_city = (TextView) paramView.findViewById(R.id.txt_city);
				vh.txt_district = (TextView) paramView.findViewById(R.id.txt_district);
				paramView.setTag(vh);
			} else {
				vh = (ViewHolder) paramView.getTag();
			}
			final SuggestionResult.SuggestionInfo item = items.get(paramInt);
			if (item != null) {
				vh.txt_key.setText(item.key);
				vh.txt_city.setText(item.city);
				vh.txt_district.setText(item.district);
				// Picking a suggestion closes the drop-down and puts its key in the box with the
				// cursor at the end. It also records the key so the follow-up suggestion answer is
				// ignored, and geocodes it within the suggestion's own city.
				paramView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						searchrespop.dismiss();
						search.clearFocus();
						search.setText(item.key);
						key = item.key;
						search.setSelection(search.getText().length());
						search(item.city, item.key);
					}
				});
			}
			return paramView;
		}
	}
}
