package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Baidu navigation SDK's BaiduNaviManager. There is no navigation engine or
 * route data: initEngine reports start and success, and launchNavigator hands the route (both
 * ends, calculation mode, real GPS, voice quality) to onJumpToNavigator in a Bundle, which the
 * app passes on to its navigator screen.
 */
public class BaiduNaviManager {

	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}

	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	public void initEngine(Activity activity, String sdcardPath,
			BNaviEngineManager.NaviEngineInitListener listener, Object authListener) {
		if (listener != null) {
			listener.engineInitStart();
			listener.engineInitSuccess();
		}
	}

	public void launchNavigator(Activity activity, BNaviPoint startPoint, BNaviPoint endPoint,
			int calcMode, boolean realGps, int voiceQuality, OnStartNavigationListener listener) {
		Bundle route = new Bundle();
		route.putDouble("start_x", startPoint.longitude);
		route.putDouble("start_y", startPoint.latitude);
		route.putString("start_name", startPoint.name);
		route.putDouble("end_x", endPoint.longitude);
		route.putDouble("end_y", endPoint.latitude);
		route.putString("end_name", endPoint.name);
		route.putInt("calc_mode", calcMode);
		route.putBoolean("real_gps", realGps);
		route.putInt("voice_quality", voiceQuality);
		if (listener != null)
			listener.onJumpToNavigator(route);
	}
}
