package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the Baidu map SDK's MapView: a plain FrameLayout (code or a layout can hold it)
 * with a ground colour in place of map tiles, holding one BaiduMap and the info window's view.
 * The lifecycle calls have no engine to pause or release.
 */
public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	{
		setBackgroundColor(0xFFE6E4DF);
	}

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
	}

	public final BaiduMap getMap() {
		return map;
	}

	void showInfoView(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
