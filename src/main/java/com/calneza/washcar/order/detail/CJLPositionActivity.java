/*
 * Map screen for an order's position. When opened with showLoc set and a positive order id, it
 * polls the washer's position every ten seconds and draws it as a marker. findWash sends the order
 * id to the carwashposition call unless a request is already running. The first result places the
 * marker and later results move it. setSubLocation runs the same lookup with follow on, so the map
 * is also centred at zoom 18. onDestroy cancels the timer.
 */
package com.calneza.washcar.order.detail;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.base.user.carwash.CarwashareaParam;
import com.calneza.washcar.base.user.carwash.CarwashareaResultBean;
import com.calneza.washcar.map.PositionActivity;
import com.calneza.washcar.order.apply.OrderApplyHelper;

import java.util.Timer;
import java.util.TimerTask;

public class CJLPositionActivity extends PositionActivity {
	public static final String PARAM_ORDER_ID = "oid";
	public static final String PARAM_ORDER_SHOWLOC = "showLoc";

	/**
	 * Builds the base intent from plate code, position and coordinates, then adds the order id and
	 * showLoc flag that setComponent reads back.
	 */
	public static void open(Activity context, String oa_vcode,
			String oa_position, double orderLng, double orderLat,long oa_tid,boolean showLoc) {
		context.startActivity(createIntent(context, CJLPositionActivity.class,
				oa_vcode, oa_position, null, orderLng, orderLat, false).putExtra(PARAM_ORDER_ID, oa_tid)
				.putExtra(PARAM_ORDER_SHOWLOC, showLoc));
	}
    Timer timer;
    long oid=0;
    Marker mMark;
    /**
     * Poll period in milliseconds: 10 * 1000 gives ten seconds.
     */
    int delayMillis=10*1000;
	@Override
	public void setComponent(Bundle savedInstanceState) {
		super.setComponent(savedInstanceState);
		  if(getIntent().getBooleanExtra(PARAM_ORDER_SHOWLOC, false)){
			oid=getIntent().getLongExtra(PARAM_ORDER_ID, 0);
			// An order id of zero or less, including the default 0 when the extra is absent,
			// starts no polling.
			if(oid>0){
			// poll the washer's position periodically
			timer=new Timer();
			// The first run has no delay and then repeats every delayMillis. Polling passes false,
			// so the map is not recentred on each tick.
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					findWash(false);
					
				}
			}, 0, delayMillis);}
		}else{
			// Without showLoc, the map view's sub-location click listener is set to null.
			mMapView.setSubLocationClickListener(null);
		}
	}
	@Override
	protected void onDestroy() {
		if(timer!=null)timer.cancel();
		super.onDestroy();
	}
	@Override
	protected void setSubLocation() {
		findWash(true);
	}
	
	 protected void findWash(final boolean isfollow) {
			// No new request is sent while isExecute reports one running, so ticks do not stack
			// up.
			if (!getActivityUtil().isExecute()) {
				BaseRequestParam param = new CarwashareaParam(oid);
				new BaseAsyncHanlder<CarwashareaResultBean>(getActivityUtil().getTarget())
						.builder(param,
								new WashCarActivityUtil.WcOnLoadRecordListener<CarwashareaResultBean>(
										getActivityUtil()) {
									@Override
									public CarwashareaResultBean load(
											BaseRequestParam param) {
										return OrderApplyHelper
												.carwashposition(param);
									}

									@Override
									public void LoadRecordError(CarwashareaResultBean result) {
										
										
									}

								@Override
								public void beforeLoadRecord() {
									
								}
									@Override
								public void LoadRecordCompleted(CarwashareaResultBean result) {
									 super.LoadRecordCompleted(result);
									// An empty result leaves any existing marker where it is.
									if(!result.hasRecord())return;
									LatLng ll= new LatLng(result.getSingleRecord().ml_lat, result.getSingleRecord().ml_lng);
					                   // One marker is reused: it is created on the first result
					                   // and only moved afterwards.
					                   if(mMark!=null)mMark.setPosition(ll);
										else mMark =mMapView.positionMarker(ll, R.drawable.icon_order_car,null);
										if(isfollow) mMapView.setCenterPoint(ll, 18f);
									}

								}).execute();
			}

		}
    
}
