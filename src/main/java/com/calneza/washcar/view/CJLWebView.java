/*
 * A web view built on ProgressWebView, with a preset configuration and a hook for generic motion
 * events. defaultWebSetting must be called explicitly after construction. It applies fixed font,
 * cache and zoom settings, turns off focus and accessibility importance, and installs a plain
 * WebViewClient. A registered GenericMotionCallback fully replaces the default handling of generic
 * motion events, and its return value is reported as whether the event was handled.
 */
package com.calneza.washcar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.calneza.common.view.ProgressWebView;

public class CJLWebView extends ProgressWebView {
	private WebSettings goods_web_setting;

	GenericMotionCallback callback;

	public CJLWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void defaultWebSetting() {
		goods_web_setting = getSettings();
		goods_web_setting.setLoadsImagesAutomatically(true); // 加载图片
		goods_web_setting.setUseWideViewPort(false);
		goods_web_setting.setBuiltInZoomControls(false); // 不显示手势控制
		goods_web_setting.setCacheMode(WebSettings.LOAD_NORMAL); // 设置缓存模式
		goods_web_setting.setMinimumFontSize(8);
		goods_web_setting.setMinimumLogicalFontSize(8);
		goods_web_setting.setAllowFileAccess(true);
		goods_web_setting.setDefaultTextEncodingName("UTF-8");
		goods_web_setting.setDefaultFontSize(16);
		goods_web_setting.setDefaultFixedFontSize(13);
		setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		goods_web_setting.setTextSize(WebSettings.TextSize.NORMAL);
		int screenDensity = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		// Zoom density follows the screen dpi: 120 gives CLOSE, 240 gives FAR, and 160 or any
		// other dpi, e.g. 320, keeps MEDIUM.
		switch (screenDensity) {
		case 120:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		case 160:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case 240:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		}
		goods_web_setting.setDefaultZoom(zoomDensity);

		setFocusableInTouchMode(false);
		setFocusable(false);
		// Setting a WebViewClient makes clicked links load inside this view instead of being
		// handed to another app.
		setWebViewClient(new  WebViewClient() {
		});
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		if (callback != null)
			return callback.onGenericMotionEvent(event);
		else
			return super.onGenericMotionEvent(event);

	}

	public interface GenericMotionCallback {
		boolean onGenericMotionEvent(MotionEvent event);
	}
	public  void setCallback(GenericMotionCallback callback) {
		this.callback = callback;
	}

}
