package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change that BaiduMap.setMapStatus applies.
 * A null target or a NaN zoom keeps the current one; zoomBy is added to the current zoom.
 */
public final class MapStatusUpdate {
	final LatLng target;
	final float zoom;
	final float zoomBy;

	MapStatusUpdate(LatLng target, float zoom, float zoomBy) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
	}
}
