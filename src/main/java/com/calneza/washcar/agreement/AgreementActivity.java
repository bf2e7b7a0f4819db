/*
 * Shows an agreement page and lets the user accept or decline it. setComponent calls
 * getFirstValues, which checks the network and sends an AgreementParam of all zeros through
 * BaseAsyncHanlder. When the record arrives, LoadRecordCompleted sets its title and calls
 * initWebView with its link, and initWebView configures the view, installs the client and only
 * then loads the URL. Confirming closes with RESULT_OK. Declining clears the global user and UID,
 * logs out to LoginActivity and closes, so a caller can tell acceptance from the result code.
 */
package com.calneza.washcar.agreement;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.target.ContentView;
import com.calneza.framework.util.CustomToast;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.view.LibWebView;
import com.calneza.washcar.login.LoginActivity;

@ContentView(R.layout.activity_agreement)
public class AgreementActivity extends WashCarBaseActivity  {
	private TextView txt_cancle;
	private TextView txt_sure;
	/**
	 * Same value as AdvertisingActivity.REQUESTCODE (0x112).
	 */
	public static final int REQUESTCODE = 0x112;
	private LibWebView webView;
	private TextView txt_title;

	@Override
	protected void findViewById() {
		// All four views must exist in activity_agreement, or later calls on them throw
		// NullPointerException.
		txt_cancle = (TextView) findViewById(R.id.txt_cancle);
		txt_sure = (TextView) findViewById(R.id.txt_sure);
		webView = (LibWebView) findViewById(R.id.web_view);
		txt_title = (TextView) findViewById(R.id.txt_title);
	}

	@Override
	protected void setListener() {
		// Decline: the stored user and the static UID are cleared before logout, so nothing still
		// refers to the old session once LoginActivity opens.
		txt_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Global.getInstance().setUser(null);
	            Global.UID = 0;
	            LoginActivity.logout(currentActivity, LoginActivity.class);
	            getActivityUtil().close();

			}
		});
		txt_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Accept: the only path shown that closes with RESULT_OK.
				getActivityUtil().close(RESULT_OK);

			}
		});

	}

	@Override
	public void setComponent(Bundle savedInstanceState) {
		getFirstValues();
	}
	private void getFirstValues() {
		// When offline, only a toast is shown; the title and web page stay empty.
		if (!getActivityUtil().checkOpenNetwork()) {
			CustomToast.getInstance(currentActivity).showToast("网络不通");
			return;
		}
		// Sends row 0, size 0, type 0 and infotype 0.
		AgreementParam param = new AgreementParam(0, 0, 0, 0);
		new BaseAsyncHanlder<AgreementResultBean>(getActivityUtil()
				.getTarget())
				.builder(
						param,
						new WashCarActivityUtil.WcOnLoadRecordListener<AgreementResultBean>(
								getActivityUtil()) {
							@Override
							public AgreementResultBean load(
									BaseRequestParam param) {
								// Sends the protocol action named on the helper method's
								// annotation.
								return AgreementHelper.didiprotocol(param);
							}

							@Override
							public void LoadRecordCompleted(AgreementResultBean bean){
								super.LoadRecordCompleted(bean);
								AgreementResult result=bean.getSingleRecord();
								
								// The record's title column fills the header, and its link column
								// is the URL that initWebView loads.
								txt_title.setText(result.title);
								initWebView(result.link);
								
							}
							
						}).execute();
	}
	protected void initWebView(String url) {
		// The view is shown before loading starts, so the page stays visible while it loads.
		webView.setVisibility(View.VISIBLE);
		webView.getSettings().setSupportZoom(false); // 支持缩放，默认为true。
 
		webView.getSettings().setBuiltInZoomControls(false); // 设置是否显示缩放按钮，默认为false
		webView.getSettings().setUseWideViewPort(false); // 是 否使用一个数字宽视图端口。如果视图端口的html元素需要被指定它的宽度值属性。默认为False
		webView.getSettings().setJavaScriptEnabled(true);// 是否允许执行js
		webView.getSettings().setLoadWithOverviewMode(true); // 是否以概览模式加载页面
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		webView.setVisibility(View.VISIBLE);
		
		webView.setWebViewClient(new WebViewClient() {
			
			// Set by onReceivedError and checked by onPageFinished on this same client.
			boolean iserror = false;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Followed links stay inside this WebView; returning true marks the navigation as
				// handled.
				view.loadUrl(url);
				return true;
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Stops the load, blanks the view and flags the error for onPageFinished.
				view.stopLoading();
				view.clearView();

				iserror = true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (view.getTag() == null) {
					if (!iserror) {
						webView.setVisibility(View.VISIBLE);
					}
				}
				view.setTag(null);

			}
			 
		});
		// Loaded last, so the settings and the client above already apply to this first page.
		webView.loadUrl(url);

	}

}
