package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap: the state of one map (type, zoom range, centre and
 * zoom, overlays, info window, my-location layer) and its listeners. It renders no tiles or
 * markers. A status change is applied at once and reported to the status listener on the main
 * thread (start with the old status, then change and finish with the new one); a move gives a new
 * target object, as the map engine reports every centre afresh. A tap on a marker is made with
 * clickMarker. The info window's view is placed in the middle of the MapView, so it shows and
 * takes clicks. The map starts at 0,0 (no place is assumed) and zoom 12.
 */
public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final MapView mapView;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int mapType = MAP_TYPE_NORMAL;
	private float maxZoom = 21;
	private float minZoom = 3;
	private MapStatus status = new MapStatus(new LatLng(0, 0), 12);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private InfoWindow infoWindow;
	private boolean myLocationEnabled = false;
	private OnMarkerClickListener onMarkerClickListener;
	private OnMapStatusChangeListener onMapStatusChangeListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
		maxZoom = max;
		minZoom = min;
		status = new MapStatus(status.target, clampZoom(status.zoom));
	}

	private float clampZoom(float zoom) {
		return Math.max(minZoom, Math.min(maxZoom, zoom));
	}

	public final MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		final MapStatus old = status;
		float zoom = Float.isNaN(update.zoom) ? old.zoom + update.zoomBy : update.zoom;
		LatLng target = update.target == null ? old.target
				: new LatLng(update.target.latitude, update.target.longitude);
		final MapStatus now = new MapStatus(target, clampZoom(zoom));
		status = now;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				OnMapStatusChangeListener l = onMapStatusChangeListener;
				if (l != null) {
					l.onMapStatusChangeStart(old);
					l.onMapStatusChange(now);
					l.onMapStatusChangeFinish(now);
				}
			}
		});
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		onMapStatusChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	/** A tap on a marker of this map (the stand-in's touch): the marker-click listener's answer. */
	public boolean clickMarker(Marker marker) {
		OnMarkerClickListener l = onMarkerClickListener;
		return overlays.contains(marker) && l != null && l.onMarkerClick(marker);
	}

	public final Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay(this);
		overlays.add(overlay);
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
	}

	/** The overlays on the map now, in the order they were added. */
	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		mapView.showInfoView(window.view);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			mapView.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}
}
