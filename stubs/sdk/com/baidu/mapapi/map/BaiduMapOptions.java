package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's BaiduMapOptions. The stand-in map draws no controls, so the
 * option is only kept.
 */
public class BaiduMapOptions {
	boolean zoomControlsEnabled = true;

	public BaiduMapOptions() {
	}

	public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
		return this;
	}
}
