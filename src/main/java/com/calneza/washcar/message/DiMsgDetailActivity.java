/*
 * Shows one message's title and HTML body, using either a message object passed in the intent or
 * one fetched by its id. setComponent chooses the source, and both paths end in setContext.
 * setContext fills in the title and loads the body, or alerts that the message was deleted when no
 * message is available. The web view stays hidden until a page finishes loading without any error.
 */
package com.calneza.washcar.message;

import android.content.Context;
import android.content.Intent;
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
import com.calneza.washcar.view.CJLWebView;

public class DiMsgDetailActivity extends WashCarBaseActivity {

	public static final String PARAM_MSG = "msg";
	public static final String PARAM_MSG_ID = "msg_id";

	private DiMsgResult result;
	private TextView title ;
	private TextView date ;
	private CJLWebView webView;

	@Override
	public int onBeforeCreate() {

		return R.layout.activity_message_detail;
	}

	@Override
	protected void findViewById() {
		title = (TextView) findViewById(R.id.titleTv);
		date = (TextView) findViewById(R.id.date);
		webView = (CJLWebView) findViewById(R.id.webview);
	}

	@Override
	protected void setListener() {

		initWebView();

	}
	/**
	 * Opens by id only, so the message is fetched from the server in setComponent.
	 */
	public static void open(Context context,long msg_id) {
		context.startActivity(createIntent(context, msg_id));
	}
	public static Intent createIntent(Context context,long msg_id) {
		return new Intent(context,
				DiMsgDetailActivity.class).putExtra(PARAM_MSG_ID, msg_id);
	}
	/**
	 * Passes the whole message as a Serializable extra, so no network request is needed.
	 */
	public static void open(Context context,DiMsgResult adResult) {
		context.startActivity(new Intent(context,
				DiMsgDetailActivity.class).putExtra(PARAM_MSG, adResult));
	}
	@Override
	public void setComponent(Bundle savedInstanceState) {
		

		// The presence of the msg extra decides the source; without it the id extra is used, and
		// it defaults to 0 when absent.
		if (getIntent().hasExtra(PARAM_MSG)) {
			
			result = (DiMsgResult) getIntent().getSerializableExtra(PARAM_MSG);
			setContext();
		
		} else {
			long msg_id=getIntent().getLongExtra(PARAM_MSG_ID, 0l);
			getMessageDetail (msg_id);
		}
		
	
		
	}
	protected void initWebView(){
		 	 webView.setVisibility(View.GONE);
			 webView.getSettings().setSupportZoom(false); 
			 webView.getSettings().setBuiltInZoomControls(false); 
			 webView.getSettings().setUseWideViewPort (false);
			 webView.getSettings().setJavaScriptEnabled(true);
			 webView.getSettings().setLoadWithOverviewMode(true);
			 webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			 webView.setVisibility(View.GONE);
			 // Links inside the message load in this same view and are not handed to a browser.
			 webView.setWebViewClient(new WebViewClient() {
				 // Shared by every page this client loads, so after any load error the view is
				 // never shown again on this screen.
				 boolean iserror = false;
			 	    @Override
			 	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
			        //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
			 	        view.loadUrl(url);
			 	        return true;
			 	    }
			 	    @Override 
			 	    public void onReceivedError(WebView view, int errorCode, String description,  String failingUrl) {  
			 	            view.stopLoading();  
			 	            view.clearView();
			 	            iserror = true;
			 	    }  
			 	    @Override
			 	    public void onPageFinished(WebView view, String url) { 
			 	    	super.onPageFinished(view, url);
			 	    	// The view is shown only when no error has occurred and its tag is null;
			 	    	// the tag is cleared after each page, so a non-null tag hides just that
			 	    	// one page.
			 	    	if(view.getTag() == null && !iserror){ 
			 	    		webView.setVisibility(View.VISIBLE);
			 	    	}
			 	    	
			 	    	view.setTag(null);
			 	    }  
			 	});
	 }
	protected void setContext(){
		
		if(result !=null){
			title.setText(result.title);
			
			if(webView!=null){
				// The body is loaded as HTML text with no base URL, so relative links in it have
				// nothing to resolve against.
				webView.loadDataWithBaseURL(null,result.content, "text/html", "UTF-8", null);
			}
		}else{
			// A null message, either missing from the intent or not returned by the fetch, is
			// reported as deleted.
			getActivityUtil().alertMessage("消息已删除", null, null);
		}
		
	}
	protected void getMessageDetail(long msg_id){

		if (!getActivityUtil().checkOpenNetwork()) {
			CustomToast.getInstance(currentActivity)
					.showToast("网络不通");
		} else {
			// The long constructor requests a single message by id through DiMsgHelper.msg.
			DiMsgRequestParam p = new DiMsgRequestParam(msg_id);
			new BaseAsyncHanlder<DiMsgResultBean>(getActivityUtil().getTarget())
					.builder(p,
							new WashCarActivityUtil.WcOnLoadRecordListener<DiMsgResultBean>(
									getActivityUtil()) {

								@Override
								public DiMsgResultBean load(
										BaseRequestParam requestParam) {
									return DiMsgHelper.msg(requestParam);
								}

								@Override
								public void LoadRecordCompleted(
										DiMsgResultBean result) {

									super.LoadRecordCompleted(result);
									// With no record, the result field stays null, so setContext
									// shows the deleted alert.
									if (result.hasRecord()) {
										
										DiMsgDetailActivity.this.result = (DiMsgResult) result
												.getSingleRecord();
										
									}
									setContext();
								}

							}).execute();
		}
	
	};
}
