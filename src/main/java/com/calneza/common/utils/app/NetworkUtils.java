/*
 * Checks whether the device currently has a usable network connection.
 */
package com.calneza.common.utils.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetworkUtils {

	protected Context mContext;

	public NetworkUtils(Context context) {
		mContext = context;
	}

	/**
	 * 当前是否有已连接的网络
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No ConnectivityManager and no active network both count as disconnected, and so does a
		// network that is still connecting.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
