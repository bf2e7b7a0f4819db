package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient. There is no GPS or network locator: the
 * device's position is the one given to LocationClient.setPosition (a test or the starter calls
 * it). After start() the client delivers that position to every registered listener on the main
 * thread, once, or every scanSpan ms (scanSpan of 1000 or more) until stop(). While no position
 * is given there is no fix, and the listeners are told so with null. The position is reported as
 * given (bd09ll).
 */
public class LocationClient {
	private static volatile BDLocation position;

	/** Sets the device's position (null: no fix); clients deliver it from their next fix on. */
	public static void setPosition(BDLocation location) {
		position = location;
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			BDLocation location = position;
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				mainHandler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			mainHandler.post(fix);
		}
	}

	public void stop() {
		started = false;
		mainHandler.removeCallbacks(fix);
	}

	public boolean isStarted() {
		return started;
	}
}
