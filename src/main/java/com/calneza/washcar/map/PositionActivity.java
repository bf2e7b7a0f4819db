/*
 * Shows one location on a map as a car marker with an info window, and can start turn-by-turn
 * navigation from the device's known position to that location. Callers pass the vehicle code,
 * address, name and coordinates as intent extras through open or createIntent. onAfterCreate
 * starts the navigation engine and copies those extras into fields, which setComponent and navi
 * then read. The navi button is shown only when the navi extra is true. navi builds the start and
 * end points, and launchNavigator forwards the SDK's config bundle to BNavigatorActivity.
 */
package com.calneza.washcar.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.calneza.common.utils.LoggerUtils;
import com.calneza.common.utils.StringUtils;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.define.Global;

public class PositionActivity extends WashCarBaseActivity {
		
	/**
	 * Intent extra keys written by createIntent and read back in onAfterCreate, so one constant
	 * serves both sides.
	 */
	public static final String PARAM_CODE  = "code";
	public static final String PARAM_ADDR  = "addr";
	public static final String PARAM_NAME  = "name";
	public static final String PARAM_LNG   = "lng";
	public static final String PARAM_LAT   = "lat";
	public static final String PARAM_NAVI   = "navi";

	/**
	 * Bound in findViewById and null before that, so setComponent and setListener rely on it
	 * having run first.
	 */
	protected CJLMapView mMapView = null;
	
	boolean isNavi;
	String address;//地址
	String vhcCode;//签收车牌
	String posName;//地址名称
	/**
	 * The point shown on the map and used as the navigation end; built from the lat/lng extras, so
	 * a missing extra puts it at 0.
	 */
	LatLng currentLl;//地址信息
	
	TextView btnNavi;
	@Override
	public int onBeforeCreate() {
		return R.layout.activtiy_position;
	}
	
	/**
	 * The clazz argument lets a subclass screen be launched with the same extras.
	 */
	public static void open(Activity activity,Class<? extends PositionActivity> clazz,
			String vCode,String vAdd,String name,double o_vhcLng,double o_vhcLat,boolean isNavi) {
		activity.startActivity(createIntent(activity, clazz,vCode,vAdd,name, o_vhcLng, o_vhcLat,isNavi));
	};
	
	/**
	 * Takes longitude before latitude, while onAfterCreate rebuilds the point as LatLng(lat, lng),
	 * so both values must be passed in this order.
	 */
	public static Intent createIntent(Activity activity,Class<? extends PositionActivity> clazz,
			String vCode,String vAdd,String name,double o_vhcLng,double o_vhcLat,boolean isNavi){
		return new Intent(activity, clazz)
			.putExtra(PARAM_CODE, vCode)
			.putExtra(PARAM_ADDR, vAdd)
			.putExtra(PARAM_NAME, name)
			.putExtra(PARAM_LNG, o_vhcLng)
			.putExtra(PARAM_LAT, o_vhcLat)
			.putExtra(PARAM_NAVI, isNavi);
	}

	@Override
	public void setComponent(Bundle savedInstanceState) {
		mMapView.setMainMap(true);
		setHeaderTitle(vhcCode);
		
		setPosition(18f);
		// The navigation button exists in the layout either way and is hidden with GONE when the
		// caller did not ask for navigation.
		btnNavi.setVisibility(isNavi ? View.VISIBLE : View.GONE);
	}
	
	
	/**
	 * Centres the map on currentLl and places the car marker with its info window, so it also
	 * serves to recentre after the user has moved the map.
	 */
	protected void setPosition(float zoom){
		mMapView.setCenterPoint(currentLl, 18f);
		mMapView.positionMarker(currentLl, R.drawable.car, getInfoWindowView());
	}

	/**
	 * Inflates a fresh info view on each call; String.format with "%s" shows a null code or
	 * address as the text "null" instead of failing.
	 */
	protected View getInfoWindowView(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  	 View location_View =  inflater.inflate(R.layout.map_info_view, null);
	  	 TextView location_vhc = (TextView) location_View.findViewById(R.id.txtVhc);
	  	 TextView location_addr = (TextView) location_View.findViewById(R.id.txtAdd);
	  	 
	  	 location_vhc.setText(String.format("%s", vhcCode));
	  	 location_addr.setText(String.format("%s", address));
	  	 return location_View;
	}
	
	@Override
	protected void setListener() {
		mMapView.setLocationClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The location button recentres on the shown point, not on the device.
				setPosition(-1f);
			}
		});
		
		mMapView.setSubLocationClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSubLocation();
			}
		});
	}
	
	/**
	 * Empty hook for the secondary location button; subclasses override it to give the button an
	 * action.
	 */
	protected void setSubLocation() {};

	@Override
	protected void findViewById() {
		mMapView = (CJLMapView) findViewById(R.id.bmapView);
		btnNavi = (TextView) findViewById(R.id.btn_navi);
	}

	
	@Override
	public boolean onAfterCreate() {
		// The engine writes data under the external storage root, or receives null when storage is
		// not mounted; the outcome comes back through mNaviEngineInitListener.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener, null);
		// Each missing extra falls back to its default: false for navi, 0 for the coordinates, and
		// null for the strings.
		isNavi = getIntent().getBooleanExtra(PARAM_NAVI, false);
		double lat = getIntent().getDoubleExtra(PARAM_LAT, 0);
		double lng = getIntent().getDoubleExtra(PARAM_LNG, 0);
		address = getIntent().getStringExtra(PARAM_ADDR);
		vhcCode = getIntent().getStringExtra(PARAM_CODE);
		posName = getIntent().getStringExtra(PARAM_NAME);
		currentLl = new LatLng(lat, lng);
		return super.onAfterCreate();
	}
	
	
	/**
	 * Navigation needs a known device position in Global.locationInfo; without one, only a toast
	 * is shown. Each end is labelled by its name, or by its address when the name is null or
	 * empty. Both points are passed as BD09ll coordinates.
	 */
	public void navi(View v){
		if(Global.locationInfo == null){
			showToast("未定位当前所在位置");
		}else{
			
			// The start point's label falls back to the address when the location name is null or
			// empty, matching how the end point is labelled.
			BNaviPoint startPoint = new BNaviPoint(Global.locationInfo.lng,Global.locationInfo.lat,
					StringUtils.isNullorEmptyString(Global.locationInfo.name) ? Global.locationInfo.address : Global.locationInfo.name, BNaviPoint.CoordinateType.BD09ll);
			BNaviPoint endPoint = new BNaviPoint(currentLl.longitude,currentLl.latitude, 
					StringUtils.isNullorEmptyString(posName) ? address : posName,
							BNaviPoint.CoordinateType.BD09ll);
			
			launchNavigator(startPoint,endPoint);
		}
	}
	
	
	/**
	 * Becomes true only when the engine's init callback reports success; it stays false after a
	 * failure.
	 */
	private boolean mIsEngineInitSuccess = false;
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		
		@Override
		public void engineInitSuccess() {
			mIsEngineInitSuccess = true;
		}
		
		@Override
		public void engineInitStart() {
			LoggerUtils.Console("NaviEngineInitListener", "初始化");
		}
		
		@Override
		public void engineInitFail() {
			LoggerUtils.Console("NaviEngineInitListener", "初始化失败");
		}
	};
	
	
	/**
	 * Returns the external storage root only when the state is MEDIA_MOUNTED; any other state
	 * gives null.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}
	


	private void launchNavigator(BNaviPoint startPoint, BNaviPoint endPoint) {
		BaiduNaviManager.getInstance().launchNavigator(this, startPoint, endPoint, 2, //算路方式
		                                               true,                                                                // 真实导航
		                                               1,                                                                   // 设置导航语音音质
		                                               new BaiduNaviManager.OnStartNavigationListener() {                     // 跳转监听
		            
		            @Override
		            public void onJumpToNavigator(Bundle configParams) {
		                // The SDK supplies the navigation settings as a bundle, which is passed
		                // unchanged as extras to the navigator screen.
		                Intent intent = new Intent(PositionActivity.this, BNavigatorActivity.class);
		                intent.putExtras(configParams);
		                startActivity(intent);
		            }
		
		            @Override
		            public void onJumpToDownloader() {
		            }
		        });
	}
}
