/*
 * Wraps a Baidu map in a FrameLayout and layers an inflated overlay on top with a location button,
 * an optional second button and a center pin. Callers use it to place car-wash and location
 * markers with info windows, to get device location fixes, and to reverse-geocode the map center
 * after each pan. Construction builds the map first, and every other method relies on mBaiduMap
 * being set by then. Location fixes flow from a lazily created LocationClient into
 * CjlBDLocationListener, which writes the static locPosition, can recenter the map, and reports to
 * a RequestLocationCallback. The host must forward onPause, onResume and onDestroy.
 */
package com.calneza.washcar.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatus.Builder;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult.AddressComponent;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.calneza.common.handle.BaseHandleDefine;
import com.calneza.common.utils.StringUtils;
import com.calneza.framework.util.CustomToast;
import com.calneza.washcar.R;
import com.calneza.washcar.base.define.LocationInfo;
import com.calneza.washcar.base.user.carwash.CarwashareaResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查权限
 * <uses-permission android:name="android.permission.ACCESS_COARSE_LOCATION" />
 * <uses-permission android:name="android.permission.ACCESS_FINE_LOCATION" />
 *
 */
public class CJLMapView extends FrameLayout {

	/**
	 * Assigned in initMap, which runs from every constructor, so all public methods can use it
	 * right away.
	 */
	BaiduMap mBaiduMap;
	boolean isMainMap = true;
	/**
	 * Center pin; setMainMap(false) makes it visible and getCenterPosition animates it.
	 */
	private ImageView center_mark;
	MapView mMapView = null;
	/**
	 * Created on the first addMarks call that yields a marker, and holds only markers added by
	 * addMarks; markers from setMarker or positionMarker called directly are not tracked or
	 * cleared here.
	 */
	List<Marker> markList = null;
	/**
	 * Stays null until the first requestLocation; onDestroy sets it back to null.
	 */
	LocationClient mLocClient;
	/**
	 * Read by the default location-button click when the click happens, so a callback set after
	 * construction still applies; when null, fixes are applied without a callback.
	 */
	RequestLocationCallback requestLocationCallback;
	
	/*
	 * 回调接口
	 */
	public interface RequestLocationCallback {
		/**
		 * Called on every fix the listener accepts, after locPosition is updated and the map is
		 * optionally recentered.
		 */
		public void location(CJLMapView v, LocationInfo info);
		;
	}


	/**
	 * 定位工具
	 * 
	 * @param context
	 */
	@SuppressLint("InflateParams")
	public CJLMapView(Context context) {
		this(context, null);
	}

	public CJLMapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CJLMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Must run before the inflate below: FrameLayout draws children in the order they are
		// added, so the MapView added here sits under the inflated buttons and pin.
		defaultInit();

		LayoutInflater mLayoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mview = mLayoutInflater.inflate(R.layout.view_my_mapview, this,
				true);
		btn_location = (ImageView) mview.findViewById(R.id.btn_loc_peo);
		btn_location2 = (ImageView) mview.findViewById(R.id.btn_loc_peo2);
		center_mark = (ImageView) mview.findViewById(R.id.iv_center);
		// Default action is a one-shot fix that recenters the map; setLocationClickListener
		// replaces it.
		btn_location.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onceRequestLocation(true, requestLocationCallback);
			}
		});
	}

	private ImageView btn_location;
	private ImageView btn_location2;

	public void setLocationClickResource(int resid) {
		btn_location.setImageResource(resid);
	}

	public void setLocationClickListener(OnClickListener listener) {
		btn_location.setOnClickListener(listener);
	}

	public void setSubLocationClickListener(OnClickListener listener) {
		// Passing null hides the second button as well as clearing its listener.
		btn_location2.setVisibility(listener == null ? View.GONE : View.VISIBLE);
		btn_location2.setOnClickListener(listener);
	}

	/**
	 * true shows the location button and hides the pin. false shows the pin and installs a status
	 * listener, but leaves the location button as it was and never removes that listener on a
	 * later true.
	 */
	public void setMainMap(boolean isMainMap) {
		this.isMainMap = isMainMap;
		if (isMainMap) {
			canLocation(true);
		}
		center_mark.setVisibility(isMainMap ? View.GONE : View.VISIBLE);
		if (!isMainMap) {
			mBaiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {
				// Holds the map target recorded when a pan or zoom gesture starts.
				LatLng oldLL;
				@Override
				public void onMapStatusChangeStart(MapStatus arg0) {
					oldLL = arg0.target;
				}
				@Override
				public void onMapStatusChangeFinish(MapStatus arg0) {
					// When the finished target is a different object from the one recorded, it is
					// stored and the new center is reverse-geocoded.
					if (oldLL != arg0.target) {
						oldLL = arg0.target;
						getCenterPosition();
					}
				}

				@Override
				public void onMapStatusChange(MapStatus arg0) {
				}
			});
		}
	}
	
	public void hiddenInfoWindow(){
		mBaiduMap.hideInfoWindow();
	}
	
	
	/**
	 * Zoom controls are turned off; zoomIn and zoomOut provide zooming in code.
	 */
	void defaultInit(){
		BaiduMapOptions mapOptions = new BaiduMapOptions();
		mapOptions.zoomControlsEnabled(false);
		initMap(mapOptions);
	}
	
	public void initMap(BaiduMapOptions mapOptions) {
		mMapView = new MapView(getContext(), mapOptions);
		addView(mMapView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Zoom is clamped to 5 through 19 and starts at 16, so zoomIn at 19 or zoomOut at 5 has no
		// effect.
		mBaiduMap.setMaxAndMinZoomLevel(19, 5);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16f));
		
		// *********点击事件处理
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker arg0) {
				// 点中相关-显示
				if (infoWindowCreator != null) {
					// Marker taps open a window only when a stored creator exists; with none, taps
					// do nothing here.
					showInfoWindowByMarker(arg0, infoWindowCreator);
				}
				return false;
			}
		});
	}

	public void canLocation(boolean can) {
		btn_location.setVisibility(can ? View.VISIBLE : View.GONE);
	}

	public void setClickLocationCallback(RequestLocationCallback requestLocationCallback) {
		this.requestLocationCallback = requestLocationCallback;
	}
	
	/**
	 * Static, so shared by all instances and screens; written by setDataInit and setLocData, read
	 * through getLocationInfo.
	 */
	static LocationInfo locData;
	/**
	 * Static; every accepted fix from any instance's listener overwrites it.
	 */
	static LocationInfo locPosition;
	
	public static void setDataInit(LocationInfo l){
		locData = l;
	}

	/**
	 * 拿到GPS定位点的反向坐标后存入
	 * 
	 * @param addr
	 * @param info
	 */
	public static synchronized void setLocData(AddressComponent addr,
			PoiInfo info) {
		// A new LocationInfo replaces locData only when both arguments are non-null. If addr is
		// null but info is not, the existing locData is updated in place. If info is null, nothing
		// changes.
		if (addr != null && info != null) {
			locData = new LocationInfo(addr.province, addr.city, addr.district,
					addr.street);
		}
		if (locData != null && info != null) {
			locData.name = info.name;
			locData.address = info.address;
			locData.lat = info.location.latitude;
			locData.lng = info.location.longitude;
		}
	}

	public static LocationInfo getLocationInfo() {
		return locData;
	}
	
	public static LocationInfo getPosition() {
		return locPosition;
	}
	
	public static void setPosition(LocationInfo info) {
		locPosition = info;
	}

	// *******************************************************地图坐标处理部分**************************************************************

	/**
	 * 根据坐标类型转换地图用点
	 * 
	 * @param latLng
	 * @return
	 */
	protected LatLng convertLatLng(LatLng latLng) {
		// Points are converted from the COMMON type only when the configured coordinate type
		// equals gcj02, ignoring case; otherwise they are returned as given. setCenterPoint and
		// every marker method pass through here, so callers supply coordinates in the configured
		// type.
		if (LocationInfo.getCoorType().equalsIgnoreCase(
				LocationInfo.CoorType.gcj02.name())) {
			// 将GPS设备采集的原始GPS坐标转换成百度坐标
			CoordinateConverter converter = new CoordinateConverter();
			converter.from(CoordType.COMMON);
			converter.coord(latLng);
			latLng = converter.convert();
		}
		return latLng;
	}

	/**
	 * 设置中心点
	 * 
	 * @param lat
	 * @param lng
	 */
	public void setCenterPoint(double lat, double lng) {
		// Reuses the current zoom, which is always above 0, so only the target moves.
		setCenterPoint(new LatLng(lat, lng),mBaiduMap.getMapStatus().zoom);
	}

	/**
	 * 设置中心
	 * 
	 * @param latlng
	 * @param zoom
	 *            ( <= 0 不生效)
	 */
	public void setCenterPoint(LatLng latlng, float zoom) {
		// A null point is ignored. A zoom of 0 or less keeps the current zoom, e.g.
		// setCenterPoint(ll, 0) just pans.
		if (latlng != null) {
			latlng = convertLatLng(latlng);
			Builder b = new Builder().target(latlng);
			if (zoom > 0)
				b.zoom(zoom);
			mBaiduMap.setMapStatus(MapStatusUpdateFactory
					.newMapStatus(b.build()));
		}
	}

	// *******************************************************在地图上的操作部分**************************************************************

	public void addMarks(List<CarwashareaResult> list) {
		// Markers from the previous call are removed first, so a null or empty list clears all of
		// them.
		if (markList != null) {
			// 清除上次记录
			for (Marker marker : markList) {
				marker.remove();
			}
			markList.clear();
		}
		if (list != null) {
			for (CarwashareaResult mLocationInfo : list) {
				// Null entries yield null and are skipped, so markList never holds null.
				Marker marker = setMarker(mLocationInfo, null);
				if (marker != null) {
					if (markList == null) {
						markList = new ArrayList<Marker>();
					}
					markList.add(marker);
				}
			}
		}
	}

	/**
	 * Fallback creator for both info-window methods, and the gate for opening windows when a
	 * marker is tapped.
	 */
	InfoWindowCreator infoWindowCreator;

	public void setInfoWindowCreator(InfoWindowCreator infoWindowCreator) {
		this.infoWindowCreator = infoWindowCreator;
	}

	/**
	 * 显示中心消息
	 * 
	 * @param locInfo
	 * @param creator
	 */
	public void showInfoWindow(LocationInfo locInfo, InfoWindowCreator creator) {
		// A creator passed in takes precedence over the stored one.
		creator = creator == null ? infoWindowCreator : creator;
		if (creator != null) {
			View v = creator.setLocationInfoWindow(locInfo);
			if (v != null) {
				// The old window is hidden first, so only one window shows at a time.
				mBaiduMap.hideInfoWindow();
				// The window is anchored at locInfo's raw lat/lng with the same offset used for
				// marker windows.
				InfoWindow mInfoWindow = new InfoWindow(v, new LatLng(
						locInfo.lat, locInfo.lng), -47);
				mBaiduMap.showInfoWindow(mInfoWindow);
			} else {
				CustomToast.getInstance(getContext()).showToast("未设置消息布局");
			}
		} else {
			CustomToast.getInstance(getContext()).showToast("未设置InfoWindowCreator");
		}

	}

	@SuppressLint("InflateParams")
	protected void showInfoWindowByMarker(Marker marker,
			InfoWindowCreator creator) {
		creator = creator == null ? infoWindowCreator : creator;
		// Markers with no extra info, such as those from positionMarker, land in the else branch
		// and show the same toast as a missing creator.
		if (marker.getExtraInfo() != null && creator != null) {
			// "loc" true marks a marker made by the LocationInfo setMarker path. Any other bundle,
			// including a caller-supplied one without the key, is read as a CarwashareaResult
			// under "info".
			boolean isLocInfo = marker.getExtraInfo().getBoolean("loc", false);
			View v;
			if (isLocInfo) {
				LocationInfo locInfo = (LocationInfo) marker.getExtraInfo()
						.getSerializable("info");
				v = creator.setLocationInfoWindow(locInfo);
			} else {
				CarwashareaResult info = (CarwashareaResult) marker.getExtraInfo().getSerializable("info");
				v = creator.setMarkInfoWindow(info);
			}
			if (v != null) {
				mBaiduMap.hideInfoWindow();

				InfoWindow mInfoWindow = new InfoWindow(v,
						marker.getPosition(), -47);
				mBaiduMap.showInfoWindow(mInfoWindow);
			} else {
				CustomToast.getInstance(getContext()).showToast("未设置消息布局");
			}
		} else {
			CustomToast.getInstance(getContext()).showToast("未设置InfoWindowCreator");
		}
	}

	/**
	 * 添加标记
	 * 
	 * @param locInfo
	 * @param creator
	 */
	public Marker setMarker(CarwashareaResult locInfo, InfoWindowCreator creator) {
		// Uses ml_lat/ml_lng with a fixed drawable at zIndex 99 and stores loc=false with the
		// record. No window is opened; it appears only when the marker is tapped.
		Marker mMarker = null;
		if (locInfo != null) {
			LatLng mlatlng = convertLatLng(new LatLng(locInfo.ml_lat,
					locInfo.ml_lng));
			OverlayOptions option = new MarkerOptions().position(mlatlng)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.persion))
					.zIndex(99);
			mMarker = (Marker) (mBaiduMap.addOverlay(option));
			Bundle b = new Bundle();
			b.putBoolean("loc", false);
			b.putSerializable("info", locInfo);
			mMarker.setExtraInfo(b);
		}
		return mMarker;
	}
	
	/**
	 * Adds no extra info, so a later tap on this marker shows the toast. When infoV is given, the
	 * window is shown immediately instead.
	 */
	public Marker positionMarker(LatLng ll,int icon,View infoV) {
		Marker mMarker = null;
		LatLng mlatlng = convertLatLng(ll);
		OverlayOptions option = new MarkerOptions().position(mlatlng)
				.icon(BitmapDescriptorFactory.fromResource(icon))
				.zIndex(99);
		mMarker = (Marker) (mBaiduMap.addOverlay(option));

		if (infoV != null) {
			mBaiduMap.hideInfoWindow();
			InfoWindow mInfoWindow = new InfoWindow(infoV,
					mMarker.getPosition(), -47);
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
		return mMarker;
	}
	
	
	/**
	 * 设置标记
	 * 
	 * @param icon
	 *            资源id
	 * @param locInfo
	 * @param b
	 * @return
	 */
	public Marker setMarker(int icon, LocationInfo locInfo, Bundle b) {
		// A caller bundle skips the top zIndex and the automatic window, and is attached to the
		// marker unchanged.
		return setMarker(icon, locInfo, null, b);
	}
	
	/**
	 * 
	 * @param icon
	 * @param locInfo
	 * @return
	 */
	public Marker setMarker(int icon, LocationInfo locInfo) {
		// The empty non-null bundle takes the caller-bundle path. A later tap finds "loc" false
		// and "info" missing, so setMarkInfoWindow receives null.
		return setMarker(icon, locInfo, null, new Bundle());
	}


	public Marker setMarker(int icon, LocationInfo locInfo,
			InfoWindowCreator creator) {
		// The null bundle selects the path that tags the marker as a location marker and opens its
		// window at once.
		return setMarker(icon, locInfo, creator, null);
	}

	protected Marker setMarker(int icon, LocationInfo locInfo,
			InfoWindowCreator creator, Bundle otherBudle) {
		Marker mMarker = null;
		if (locInfo != null) {
			LatLng mlatlng = convertLatLng(new LatLng(locInfo.lat, locInfo.lng));
			MarkerOptions option = new MarkerOptions().position(mlatlng);
			// Location markers with no caller bundle get Integer.MAX_VALUE, which draws them above
			// car-wash markers at 99.
			if (otherBudle == null) {
				option.zIndex(Integer.MAX_VALUE);
			}
			// An icon id of 0 or less leaves the SDK's default marker icon.
			if (icon > 0) {
				option.icon(BitmapDescriptorFactory.fromResource(icon));
			}
			mMarker = (Marker) (mBaiduMap.addOverlay(option));

			if (otherBudle == null) {
				Bundle b = new Bundle();
				b.putBoolean("loc", true);
				b.putSerializable("info", locInfo);
				mMarker.setExtraInfo(b);

				// With a null creator, the stored one is used; with neither, a toast is shown.
				showInfoWindowByMarker(mMarker, creator);
			} else {
				mMarker.setExtraInfo(otherBudle);
			}
		}
		return mMarker;
	}

	// *******************************************************定位部分**************************************************************

	protected void initLocationClient() {
		// Repeats a fix every 2000 ms until stopped. It requests addresses because the listener
		// drops fixes without one, and uses the same coordinate type that convertLatLng checks.
		mLocClient = new LocationClient(getContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType(LocationInfo.getCoorType());
		option.setScanSpan(2000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(false); // 返回的结果不带方向信息
		mLocClient.setLocOption(option);
	}

	/**
	 * 单次定位
	 * 
	 * @param mapFollowing
	 * @param requestLocationCallback
	 */
	public void onceRequestLocation(boolean mapFollowing,
			RequestLocationCallback requestLocationCallback) {
		requestLocation(mapFollowing, true, requestLocationCallback);
	}

	/**
	 * 持续获取
	 * 
	 * @param mapFollowing
	 *            是否跟随定位点 展示定位部分
	 */
	public void alwaysRequestLocation(boolean mapFollowing,
			RequestLocationCallback requestLocationCallback) {
		requestLocation(mapFollowing, false, requestLocationCallback);
	}

	/**
	 * Set by the latest requestLocation call; onResume restarts the client only when it is true.
	 */
	boolean alwaysRequestLocation = false;
	/**
	 * Only the latest continuous listener stays registered; one-shot listeners are not tracked and
	 * unregister themselves after a fix.
	 */
	private CjlBDLocationListener alwaysLocationListener;

	/**
	 * Stops the client and clears the continuous flag, but leaves registered listeners in place.
	 */
	public void stopRequestLoation() {
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
		}
		alwaysRequestLocation = false;
	}

	/**
	 * 定位
	 * 
	 * @param mapFollowing
	 *            是否跟随定位点 展示定位部分
	 */
	public void requestLocation(boolean mapFollowing, boolean requestLocationOnce,
			RequestLocationCallback requestLocationCallback) {
		alwaysRequestLocation = !requestLocationOnce;
		// 开启定位图层
		if (!mBaiduMap.isMyLocationEnabled()) {
			mBaiduMap.setMyLocationEnabled(true);
			initLocationClient();
		}
		CjlBDLocationListener listener = new CjlBDLocationListener(
				mapFollowing, requestLocationCallback, requestLocationOnce);
		if (!requestLocationOnce) {
			if (alwaysLocationListener != null) {
				mLocClient.unRegisterLocationListener(alwaysLocationListener);
			}
			alwaysLocationListener = listener;
		}
		// If the client is already running, for example for a continuous request, the new listener
		// receives its next fix without a restart.
		mLocClient.registerLocationListener(listener);

		if (!mLocClient.isStarted()) {
			mLocClient.start();
		}

	}

	public void onReceivePoi(BDLocation poiLocation) {
	}

	/**
	 * Inner class, so it reaches mLocClient and the view context of the enclosing map.
	 */
	class CjlBDLocationListener implements BDLocationListener {
		boolean mapFollowing;
		RequestLocationCallback callback;
		boolean requestLocationOnce;

		public CjlBDLocationListener(boolean mapFollowing,
				RequestLocationCallback callback, boolean requestLocationOnce) {
			this.mapFollowing = mapFollowing;
			this.callback = callback;
			this.requestLocationOnce = requestLocationOnce;
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix shows a toast. A fix without an address string is dropped silently, so a
			// one-shot listener stays registered and waits for the next fix, 2 s later.
			if (location == null) {
				CustomToast.getInstance(getContext()).showShortToast("未获取定位信息");
				return;
			} else if (StringUtils.isNullorEmptyString(location.getAddrStr())) {
				return;
			}
			// The LocationInfo constructor takes longitude before latitude.
			locPosition = new LocationInfo(location.getProvince(),
					location.getCity(), location.getDistrict(),
					location.getStreet(), location.getStreetNumber(),
					location.getAddrStr(), location.getLongitude(),
					location.getLatitude());

			if (BaseHandleDefine.isDebugger())
				CustomToast.getInstance(getContext()).showShortToast(
						locPosition.toString());

			if (mapFollowing) {
				// Recentering goes through convertLatLng, because the fix is already in the
				// configured coordinate type.
				setCenterPoint(location.getLatitude(), location.getLongitude());
			}

			if (callback != null) {
				callback.location(CJLMapView.this, locPosition);
			}

			// Stopping here halts the shared client, so a continuous listener also gets no fixes
			// until the client starts again.
			if (requestLocationOnce) {
				mLocClient.unRegisterLocationListener(this);
				mLocClient.stop();
			}
		}
	}

	public interface InfoWindowCreator {

		/**
		 * 自定义布局
		 * 
		 * @param locInfo
		 */
		public View setLocationInfoWindow(LocationInfo locInfo);

		/**
		 * 自定义布局
		 * 
		 * @param locInfo
		 */
		public View setMarkInfoWindow(CarwashareaResult locInfo);

	}

	// *****************************************************************地图中心点获取位置**********************************************************************

	Animation translateAnimation;

	/**
	 * Built once and reused: the pin drops 30 pixels into place over 500 ms and does not hold its
	 * end offset.
	 */
	protected Animation centerAnimation() {
		if (translateAnimation == null) {
			translateAnimation = new TranslateAnimation(0, 0, -30, 0);
			translateAnimation.setDuration(500);
			translateAnimation.setInterpolator(getContext(),
					android.R.anim.linear_interpolator);
			translateAnimation.setFillAfter(false);
		}
		return translateAnimation;
	}

	public interface CenterPOiListener {

		/**
		 * 获取中心点位置关联的List
		 * 
		 * @param latlng
		 * @param addressComponent
		 * @param poiInfoList
		 * 
		 */
		public void getPoiResultList(LatLng latlng,
				AddressComponent addressComponent, List<PoiInfo> poiInfoList);
	}

	// 百度地图检索
	GeoCoder mGeoSearch;
	GeoCoder mGeoSearch_loc;
	CenterPOiListener centerPOiListener;

	public void setCenterPOiListener(CenterPOiListener centerPOiListener) {
		this.centerPOiListener = centerPOiListener;
	}

	/**
	 * Wraps the reverse-geocode result in a one-item list. name is street plus number joined with
	 * no separator when both are non-empty, e.g. "Main St" and "12" give "Main St12"; otherwise it
	 * is the full address. The map's current target is reported, which can differ from the
	 * geocoded point if the map moved meanwhile.
	 */
	OnGetGeoCoderResultListener centerOnGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
			if (arg0 != null && arg0.error == ERRORNO.NO_ERROR
					&& centerPOiListener != null) {
				List<PoiInfo> list = new ArrayList<PoiInfo>();
				PoiInfo pi = new PoiInfo();
				pi.address = arg0.getAddress();
				pi.location = arg0.getLocation();
				pi.city = arg0.getAddressDetail().city;
				pi.name = (!StringUtils.isNullorEmptyString(arg0
						.getAddressDetail().streetNumber) && !StringUtils
						.isNullorEmptyString(arg0.getAddressDetail().street)) ? 
								arg0.getAddressDetail().street
								+ arg0.getAddressDetail().streetNumber : arg0.getAddress();
				list.add(pi);
				centerPOiListener.getPoiResultList(mBaiduMap.getMapStatus().target, arg0.getAddressDetail(), list);
			}
		}

		@Override
		public void onGetGeoCodeResult(GeoCodeResult arg0) {
		}
	};

	/**
	 * Does nothing when the pin is missing. The GeoCoder is created once and the result arrives
	 * asynchronously in centerOnGetGeoCoderResultListener.
	 */
	public void getCenterPosition() {
		if (center_mark != null) {
			// 获取中心点
			LatLng currentLatLng = mBaiduMap.getMapStatus().target;
			// 动画
			center_mark.startAnimation(centerAnimation());

			// 拿到文案
			if (mGeoSearch == null) {
				mGeoSearch = GeoCoder.newInstance();
				mGeoSearch
						.setOnGetGeoCodeResultListener(centerOnGetGeoCoderResultListener);
			}
			mGeoSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(currentLatLng));
		}
	}

	public void zoomIn() {
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
	}

	public void zoomOut() {
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
	}

	// *****************************************************************生命周期**********************************************************************

	public void onPause() {
		// Stops fixes while paused but keeps alwaysRequestLocation, so onResume restarts only
		// continuous requests.
		mMapView.onPause();
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
		}
	}

	public void onResume() {
		mMapView.onResume();
		if (mLocClient != null && !mLocClient.isStarted()) {
			if (alwaysRequestLocation)
				mLocClient.start();
		}
	}

	/**
	 * Stops and drops the client, destroys the geocoder, then the map; the view should not be used
	 * afterwards.
	 */
	public void onDestroy() {
		if (mLocClient != null) {
			mLocClient.stop();
			mLocClient = null;
		}

		if (mGeoSearch != null) {
			mGeoSearch.destroy();
		}
		mMapView.onDestroy();
	}
}
