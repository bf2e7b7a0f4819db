/*
 * Shows one ad whose id arrives as an intent extra. onBeforeCreate stores the id, then
 * setComponent sets up the web view, puts up a placeholder title and calls getAd. getAd checks the
 * network, wraps the id in an AdvertisingParam and runs it through BaseAsyncHanlder. The
 * listener's load fetches the record through AdvertisingHelper.getad, and LoadRecordCompleted
 * copies its title and HTML body onto the screen. initWebView must run before getAd, because the
 * completion callback writes into webView and the client installed there is what shows the view
 * after a clean load.
 */
package com.calneza.washcar.advertising;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.navisdk.R;
import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.target.ContentView;
import com.calneza.framework.base.FwActivityUtil;
import com.calneza.framework.util.CustomToast;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.view.LibWebView;

@ContentView(R.layout.nsdk_layout_common_dialog)
public class AdvertisingActivity extends WashCarBaseActivity {
	/**
	 * Same value as AgreementActivity.REQUESTCODE (0x112, 274 decimal).
	 */
	public static final int REQUESTCODE = 0x112;
	/**
	 * Intent extra key under which the caller passes the ad id as a long.
	 */
	public static final String PARAM_AD = "ad";
    private LibWebView webView;
	private long id;

	@Override
	public int onBeforeCreate() {
		// Stays 0 when the extra is absent, and 0 is then sent as the ad id.
		id = getIntent().getLongExtra(PARAM_AD, 0);
		return super.onBeforeCreate();
	}

	@Override
	protected void findViewById() {
		// The layout must hold a LibWebView with id web_view, or this cast fails with
		// ClassCastException.
		webView = (LibWebView) this.findViewById(R.id.web_view);

	}

	@Override
	protected void setListener() {

	}

	@Override
	public void setComponent(Bundle savedInstanceState) {
		initWebView();

		// Placeholder title; LoadRecordCompleted replaces it with the fetched ad title.
		setTitle("广告");
		getAd();

	}

	private void getAd() {
		// When offline the method only shows a toast and returns, so no request is made and
		// nothing retries it.
		if (!getActivityUtil().checkOpenNetwork()) {
			CustomToast.getInstance(currentActivity).showToast("网络不通");
			return;
		}
		AdvertisingParam param = new AdvertisingParam(id);
		new BaseAsyncHanlder<AdvertisingResultBean>(getActivityUtil()
				.getTarget())
				.builder(
						param,
						new FwActivityUtil.FwOnLoadRecordListener<AdvertisingResultBean>(
								getActivityUtil()) {
							@Override
							public AdvertisingResultBean load(
									BaseRequestParam param) {
								// Sends the adinfo action named on AdvertisingHelper.getad's
								// annotation.
								return AdvertisingHelper.getad(param);
							}

							@Override
							public void LoadRecordCompleted(AdvertisingResultBean bean){
								// The base listener's handling runs first, before the record is
								// read.
								super.LoadRecordCompleted(bean);
								AdvertisingResult result = bean.getSingleRecord();
								setTitle(result.n_title);
																
								// The content is an HTML string rendered in place, not a URL to
								// fetch.
								setContent(result.n_content);
							}
							
						}).execute();
	}

	protected void initWebView() {
		webView.getSettings()
				.setSupportZoom(false); // 支持缩放，默认为true。

		webView.getSettings()
				.setBuiltInZoomControls(false); // 设置是否显示缩放按钮，默认为false
		webView.getSettings()
				.setUseWideViewPort(false); // 是 否使用一个数字宽视图端口。如果视图端口的html元素需要被指定它的宽度值属性。默认为False
		webView.getSettings()
				.setJavaScriptEnabled(true);// 是否允许执行js
		webView.getSettings()
				.setLoadWithOverviewMode(true); // 是否以概览模式加载页面
		webView.getSettings()
				.setCacheMode(WebSettings.LOAD_NO_CACHE);
		 webView.setWebViewClient(new WebViewClient() {
			 
			// Set by onReceivedError and read by onPageFinished on this same client.
			boolean iserror = false;

			@Override 
            public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
                // Links load inside this WebView, and returning true tells it the navigation has
                // been handled here.
                view.loadUrl(url);
                return true;
            }
			
			public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl)
            {
                // Stops the load and blanks the view so no error page shows, and flags the error
                // so onPageFinished does not reveal the view.
                view.stopLoading();
                view.clearView();

                iserror = true;
            }
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(!iserror){
					// The visibility change is posted, so it runs after the current callback
					// returns.
					new Handler().post(new Runnable() {
						
						@Override
						public void run() {
							webView.setVisibility(View.VISIBLE);
						}
					});
					
				}
				 
				
			}
		});

	}

	protected void setContent(String content) {
		// The base URL is null and the data is read as UTF-8 text/html.
		webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
	}

}
