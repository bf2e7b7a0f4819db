/*
 * Shows an about page inside a web view. setComponent configures the web view first, then sets the
 * header text, then fetches the page through AboutHelper.didiabout on a BaseAsyncHanlder. When the
 * request finishes, the returned record supplies both the screen title and the URL to load. It
 * relies on findViewById having assigned webView and txt_title before setComponent uses them.
 */
package com.calneza.washcar.about;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.framework.util.CustomToast;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.view.LibWebView;

public class AboutActivity extends WashCarBaseActivity {
	private LibWebView webView;

	@Override
	public int onBeforeCreate() {
		// Layout id handed to the base activity; it must contain the webview and titleTv ids
		// looked up in findViewById.
		return R.layout.activity_about;
	}

	@Override
	protected void findViewById() {
		webView = (LibWebView) findViewById(R.id.webview);
		txt_title = (TextView) findViewById(R.id.titleTv);
	}

	private TextView txt_title;

	@Override
	public void setComponent(Bundle savedInstanceState) {
		// Settings and the WebViewClient are installed before geturl, so they are already in place
		// when the completion callback calls loadUrl.
		initWebView();
		txt_title.setText("关于" + getString(R.string.xiaosi));
		geturl();
	}

	private void geturl() {
		// Without a network only a toast is shown and no request is sent, so the web view stays
		// blank.
		if (!getActivityUtil().checkOpenNetwork()) {
			CustomToast.getInstance(currentActivity).showToast("网络不通");
		} else {
			AboutParam param = new AboutParam();
			new BaseAsyncHanlder<AboutResultBean>(getActivityUtil().getTarget())
					.builder(param,
							new WashCarActivityUtil.WcOnLoadRecordListener<AboutResultBean>(
									getActivityUtil()) {

								@Override
								public AboutResultBean load(
										BaseRequestParam param) {
									// The AboutParam passed in comes from the no-argument
									// constructor and adds no fields of its own.
									return AboutHelper.didiabout(param);
								}

								@Override
								public void LoadRecordCompleted(
										AboutResultBean bean) {
									super.LoadRecordCompleted(bean);
									// With no record, neither the title nor the web view changes.
									if (bean.hasRecord()) {
										AboutResult result = bean
												.getSingleRecord();
										setTitle(result.title);
										webView.loadUrl(result.link);
									}
								}

							}).execute();
		}
	}

	protected void initWebView() {
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setUseWideViewPort(false);
		// 启用JS
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// 不用缓存
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setVisibility(View.VISIBLE);
		webView.setWebViewClient(new WebViewClient() {
			// Set by onReceivedError and checked in onPageFinished; nothing in this client sets it
			// back to false.
			boolean iserror = false;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading each link in this same view and returning true keeps navigation inside
				// the web view instead of handing the URL to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The failed page is stopped and cleared, and the flag stops onPageFinished from
				// making the view visible.
				view.stopLoading();
				view.clearView();
				iserror = true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (view.getTag() == null && !iserror) {
					// 加载完成且无错误时显示webview
					webView.setVisibility(View.VISIBLE);
				}

				// The tag is cleared after every finished page, so a tag only affects one
				// onPageFinished check.
				view.setTag(null);
			}
		});
	}

}
