/*
 * Web view subclass that applies a fixed group of display settings and lets a caller take over
 * generic motion events. The constructor does not apply the settings, so callers must call
 * defaultWebSetting themselves. Once a callback is set, its result fully replaces the parent's
 * handling of generic motion events.
 */
package com.calneza.washcar.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.calneza.common.view.ProgressWebView;

public class LibWebView extends ProgressWebView {

	private WebSettings goods_web_setting;

	public LibWebView(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	/**
	 * Turns off wide viewport and built-in zoom, sets minimum and default font sizes with UTF-8
	 * text encoding, and picks the zoom level from screen density. It also removes focus and
	 * accessibility importance from the view.
	 */
	@SuppressWarnings("deprecation")
	public void defaultWebSetting() {

		// 1.0 get websetting
		goods_web_setting = this.getSettings();
		goods_web_setting.setLoadsImagesAutomatically(true);
		goods_web_setting.setUseWideViewPort(false);
		goods_web_setting.setBuiltInZoomControls(false);
		// 2.0 cache setting
		goods_web_setting.setCacheMode(0);

		// 4.0 font setting
		// 4.0.1 min size set
		goods_web_setting.setMinimumFontSize(8);
		goods_web_setting.setMinimumLogicalFontSize(8);
		goods_web_setting.setAllowFileAccess(true);
		// 4.0.2 lang type set
		goods_web_setting.setDefaultTextEncodingName("UTF-8");
		goods_web_setting.setDefaultFontSize(16);
		goods_web_setting.setDefaultFixedFontSize(13);
		this.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		goods_web_setting.setTextSize(WebSettings.TextSize.NORMAL);
		// 4.0.3 screen para set
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenDensity = dm.densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		// Only low, medium and high density get a specific zoom. Any other value, such as
		// extra-high density, keeps the MEDIUM default set just above.
		switch (screenDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		}
		goods_web_setting.setDefaultZoom(zoomDensity);

		// With both focus flags off, the view cannot take input focus by touch or by key
		// navigation.
		this.setFocusableInTouchMode(false);
		this.setFocusable(false);

		// Setting any WebViewClient makes links open inside this view instead of being handed to
		// another app.
		this.setWebViewClient(new WebViewClient() {});

	}

	public interface GenericMotionCallback {
		boolean onGenericMotionEvent(MotionEvent event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		// With no callback, the parent's behavior is kept.
		if (callback != null)
			return callback.onGenericMotionEvent(event);
		else
			return super.onGenericMotionEvent(event);
	}

	GenericMotionCallback callback;

	public void setCallback(GenericMotionCallback listener) {
		this.callback = listener;
	}

}
