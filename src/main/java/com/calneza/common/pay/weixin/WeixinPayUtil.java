/*
 * Drives an app payment. pay checks the installed client, then a background task builds the order
 * parameters and signs them. It posts them as XML to the unified-order endpoint and parses the XML
 * reply. If the reply holds a prepay_id, it builds and sends a signed PayReq to the client.
 * Signing is remote through WxHelper when the option has no local key; otherwise it is a local MD5
 * with the key appended. The task reads payOrderInfo and the progress dialog from this instance,
 * so pay stores the order before starting it. Callers close the dialog with
 * hiddenPayProgressDialog.
 */
package com.calneza.common.pay.weixin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.calneza.common.handle.BaseHandleDefine;
import com.calneza.common.handle.BaseHelper;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.utils.ResourceUtils;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.utils.security.EncryptUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

/**
 * 微信支付
 * @see 需要将com.calneza.common.pay.weixin.WeixinPayCallBackActivity配置到自己的Manifiest中
 * 
 *
 */
public final class WeixinPayUtil implements IWXAPIEventHandler{


	/**
	 * Receives the error text from the prepay step; it is called on the main thread from
	 * onPostExecute.
	 */
	public interface OnPayListener{
		void payError(String error_msg);
	}
	private static final String TAG = "CJL..WeixinPayUtil";
	
	Context mContext;
	
	OnPayListener  onPayListener;

	WeixinPayOrderInfo payOrderInfo;
	WeixinPayOption payOption;
	WxHelper wxHelper;
	
    IWXAPI msgApi ;
    
    private ProgressDialog  dialog ;
    
    public WeixinPayUtil(Context context,WeixinPayOption payOption,OnPayListener onPayListener) {
    	mContext = context;
    	this.payOption = payOption;
		msgApi = WXAPIFactory.createWXAPI(context,null);
		msgApi.handleIntent(new Intent(), this);
		this.onPayListener = onPayListener;
		// wxHelper stays null for local signing, and the two signing methods test exactly that to
		// choose the path.
		if(!payOption.isLocalgenPackageSign()){
			wxHelper = new WxHelper(this.payOption.handledefine, this.payOption.handledefine_action);
		}
	}
    /**
     * Request for the remote signer: sign carries the unsigned name=value& string, and type=charge
     * is added only when isCharge is true.
     */
    class WxReq extends BaseRequestParam{
		public WxReq(String entity,boolean isCharge){
			addParam("sign", entity);
			if(isCharge){
				addParam("type", "charge");
			}
			addExtParam("alert", "alert");	
		}
		@Override
		protected void extensionFillParameter() {
			
		}
	}
    class WxHelper  extends BaseHelper{
    	BaseHandleDefine handleDefine;
		String action;
		public WxHelper(BaseHandleDefine define,String action) {
			this.handleDefine = define;
			this.action = action;
		}
		/**
		 * Called from the background task; it returns the single record of the parsed reply.
		 */
		WXResult sign(WxReq param){
			WXResultBean br = (WXResultBean) execute(WXResultBean.class, handleDefine , action, param);
			br.resolve();
			return br.getSingleRecord();
		}
    }
    /**
     * 微信支付
     * @param payOrderInfo 支付订单信息 
     * @see out_trade_no 和 total_fee 不可为空
     * 
     */
	public void pay(WeixinPayOrderInfo payOrderInfo) {
		// The reset happens even when the checks below stop the payment.
		WeixinPayCallBackActivity.initPayStatus();
		if(msgApi==null || !msgApi.isWXAppInstalled()){
			Toast.makeText(mContext, "您还没有安装微信,暂不支持此功能!	", Toast.LENGTH_SHORT).show();
		}else if(!msgApi.isWXAppSupportAPI()){
			Toast.makeText(mContext, "你安装的微信版本不支持当前API", Toast.LENGTH_SHORT).show();
		}else{
			// Stored for createProductPackageParams, which reads it on the task's background
			// thread.
			this.payOrderInfo = payOrderInfo;
            GetPrepayIdTask getPrepayId = new GetPrepayIdTask();
            getPrepayId.execute();
	    }
	}


	/**
	 * 生成包签名
	 * @param params
	 * @return
	 */
	private WXResult  genPackageSign(List<NameValuePair> params) {

		// Joins the pairs in list order with a trailing &, e.g. appid=A&body=B&, so the local
		// branch can append key=K directly.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		Log.e("orion_genPackageSign", wxHelper != null?"remote":"local");
		WXResult wxRssult;
		// The remote signer gets the string without the key and may also return a notify_url.
		if(wxHelper != null){
			wxRssult = wxHelper.sign(new WxReq(sb.toString(),payOption.ischange));
		}else {
			sb.append("key=");
			sb.append(payOption.API_KEY);
			wxRssult = new WXResult();
			// Local package sign: MD5Util over the string with ISO8859-1, upper-cased; genAppSign
			// uses EncryptUtil with utf-8 instead.
			wxRssult.sign = MD5Util.MD5Encode(sb.toString(), "ISO8859-1")
					.toUpperCase();
			// A null notify_url tells createProductPackageParams to keep the option's URL.
			wxRssult.notify_url = null;
		}
		Log.e("orion_genPackageSign", wxRssult.sign);
		return wxRssult;

	}
	/**
	 * 生成应用签名
	 * @param params
	 * @return
	 */
	private WXResult  genAppSign(List<NameValuePair> params) {

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		Log.e("orion_genAppSign", wxHelper != null?"remote":"local");
		WXResult wxRssult;
		if(wxHelper != null){
			wxRssult = wxHelper.sign(new WxReq(sb.toString(),payOption.ischange));
		}else {
			sb.append("key=");
			sb.append(payOption.API_KEY);
			wxRssult = new WXResult();
			wxRssult.sign = EncryptUtil.encryptMD5(sb.toString(), "utf-8").toUpperCase();
			wxRssult.notify_url = null;
		}
		Log.e("orion_genAppSign", wxRssult.sign);
		return wxRssult;	
	}

	/**
	 * Wraps each pair in its own tags inside <xml>, e.g. total_fee=100 becomes
	 * <total_fee>100</total_fee>.
	 */
	private String toXml(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		for (int i = 0; i < params.size(); i++) {
			sb.append("<"+params.get(i).getName()+">");
			sb.append(params.get(i).getValue());
			sb.append("</"+params.get(i).getName()+">");
		}
		sb.append("</xml>");

		Log.e("orion_toXml", sb.toString());
		return sb.toString();
	}
	

	private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String,String>> {
		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground; within the task, only onCancelled
			// closes the dialog.
			dialog = ProgressDialog.show(mContext, null, "正在加载...");
		}
		@Override
		protected void onPostExecute(Map<String,String> result) {
			if(onPayListener!=null){
				// doInBackground always returns a map, so result is non-null here. An empty map
				// means either the client was launched, or the reply was missing or had no
				// non-empty return_msg.
				if((result.containsKey("ERROR"))){
					onPayListener.payError(result.get("ERROR"));
				}
			}
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
		}
		@Override
		protected Map<String,String> doInBackground(Void... params) {
			String entity = genProductArgs();
			Map<String,String> result = getPrepayId(entity);
			Map<String, String> results = new  HashMap<String, String>();
			if (result != null && result.containsKey("return_msg")) {
				String return_msg = result.get("return_msg");
				if (!StringUtils.isEmptyString(return_msg)) {
					// A reply without result_code reports return_msg. A result_code that lacks
					// SUCCESS, or has no prepay_id, reports err_code_des.
					if (result.containsKey("result_code")) {
						if (result.get("result_code").indexOf("SUCCESS") > -1
								&& result.containsKey("prepay_id")) {
							String prepay_id = result.get("prepay_id");
							// The PayReq is sent from this background thread, and the map stays
							// empty, so onPostExecute reports nothing.
							sendPayReq(genPayReq(prepay_id));
						}else{
							results.put("ERROR", result.get("err_code_des"));
						}
					}else{
						results.put("ERROR", result.get("return_msg"));
					}
				}
			}
			return results;
		}
	}
	protected  Map<String, String> getPrepayId(String entity) {
		Map<String,String> xml= null;
		try {
			Log.e("orion_doInBackground1", entity);
			// A string resource named APP_WEIXIN_PAY_URL overrides the default endpoint; an id of
			// 0 or less means no such resource.
			int id = ResourceUtils.getStringId(mContext, "APP_WEIXIN_PAY_URL");
			String url = id > 0 ? mContext.getString(id) : String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
			byte[] buf = Util.httpPost(url, entity);
			// Decoded with the platform default charset.
			String content = new String(buf);
			Log.e("orion_doInBackground2", content);
			xml = decodeXml(content);
		} catch (Exception ex) {
			// Any network or parse failure returns null, which doInBackground treats as nothing to
			// report.
			ex.printStackTrace();
		}
		return xml;
	}
	
	/**
	 * Flattens the reply into tag-to-text pairs, skipping the root xml tag; e.g.
	 * <xml><result_code>SUCCESS</result_code></xml> gives {result_code=SUCCESS}. A repeated tag
	 * keeps its last value, and any parse error returns null rather than a partial map.
	 */
	public  Map<String, String> decodeXml(String content) {
		Map<String, String>  xml = null;
		try {
			xml = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				String nodeName=parser.getName();
				switch (event) {
					case XmlPullParser.START_DOCUMENT:

						break;
					case XmlPullParser.START_TAG:
						if(!"xml".equals(nodeName)){
							// nextText leaves the parser on the element's END_TAG, so next() moves
							// past this element.
							xml.put(nodeName,parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:

						break;
				}
				event = parser.next();
			}

		} catch (Exception e) {
			Log.e("orion_decodeXml", e.toString());
			xml = null;
		}
		return xml;
	}
	/**
	 * 生成随机字符串（随机数的MD5值）
	 * @return
	 */
    private String genNonceStr() {
    	return EncryptUtil.encryptMD5(String.valueOf(new SecureRandom().nextLong()));
    }

    private long genTimeStamp() {
        // Whole seconds since the epoch, e.g. 1700000000123 ms becomes 1700000000.
        return System.currentTimeMillis() / 1000;
    }

	/**
	 * 创建产品包参数信息
	 * @return
	 */
	private List<NameValuePair> createProductPackageParams() {
		// Parameters are added in ascending name order, and the signing string follows list order,
		// so a new parameter must go in at its sorted position. attach and body are left out when
		// empty, so they do not enter the signature.
		String nonceStr = genNonceStr();
	    List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
		packageParams.add(new BasicNameValuePair("appid", WeixinPayOption.APP_ID));
		if(!StringUtils.isNullorEmptyString(payOrderInfo.attach)){
			packageParams.add(new BasicNameValuePair("attach", payOrderInfo.attach));
		}
		if(!StringUtils.isNullorEmptyString(payOrderInfo.body)){	
			packageParams.add(new BasicNameValuePair("body", payOrderInfo.body));
		}
		packageParams.add(new BasicNameValuePair("mch_id", WeixinPayOption.MCH_ID));
		packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));	
		packageParams.add(new BasicNameValuePair("notify_url", payOption.notify_url));	
		packageParams.add(new BasicNameValuePair("out_trade_no", payOrderInfo.out_trade_no));	
		
		packageParams.add(new BasicNameValuePair("spbill_create_ip","127.0.0.1"));	
		
		packageParams.add(new BasicNameValuePair("total_fee", payOrderInfo.total_fee+""));	
		packageParams.add(new BasicNameValuePair("trade_type", "APP"));	
		// Signed before sign is appended, so the sign field is not part of its own input.
		WXResult wxRssult = genPackageSign(packageParams);
		
		// A notify_url returned by the remote signer replaces the list entry after signing; local
		// signing returns null, so the option's URL stays.
		if(!StringUtils.isNull(wxRssult.notify_url)){
			for(int i = 0; i<packageParams.size();i++){
				if("notify_url".equals(packageParams.get(i).getName())){
					packageParams.set(i, new BasicNameValuePair("notify_url", wxRssult.notify_url));
				}
			}
		}
		packageParams.add(new BasicNameValuePair("sign", wxRssult.sign));
		
		return packageParams;
	}
	/**
	 * 产生产品参数
	 * @return
	 */
    private  String genProductArgs() {
    	String s = null;
         try {
			List<NameValuePair> packageParams = createProductPackageParams();
			String xmlstring =toXml(packageParams);
			// Re-reads the UTF-8 bytes as ISO8859-1, so each byte becomes one char; e.g. a
			// three-byte UTF-8 character becomes three chars.
			s = new String(xmlstring.getBytes("UTF-8"), "ISO8859-1");//此处需要设置为ISO8859-1 
		} catch (Exception e) {
			// On failure s stays null, and getPrepayId receives null.
			Log.e(TAG, "genProductArgs fail, ex = " + e.getMessage());
		}
		return s;
	}
    
	/**
	 * 创建请求支付数据
	 * @return
	 */
    private PayReq genPayReq(String prepay_id) {

        PayReq req = new PayReq();
        req.appId			= WeixinPayOption.APP_ID;
        req.partnerId		= WeixinPayOption.MCH_ID;
        req.prepayId		= prepay_id;
        req.packageValue	= "Sign=WXPay";
        req.nonceStr		= genNonceStr();
        req.timeStamp		= String.valueOf(genTimeStamp());

        // The signed names differ from the PayReq fields (noncestr, partnerid, prepayid,
        // timestamp) and are again in ascending order.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", 		req.appId));
        signParams.add(new BasicNameValuePair("noncestr", 	req.nonceStr));
        signParams.add(new BasicNameValuePair("package", 	req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", 	req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", 	req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", 	req.timeStamp));
        WXResult wxRssult = genAppSign(signParams);
        req.sign = wxRssult.sign;
        Log.e("orion_genPayReq", signParams.toString());
        return req;
    }
    
    /**
     * 开始支付
     * @param req
     */
    private void sendPayReq(final PayReq req) {
    	// Registers APP_ID before each send; this runs on the task's background thread.
    	msgApi.registerApp(WeixinPayOption.APP_ID);
        msgApi.sendReq(req);
    }
	@Override
	public void onReq(BaseReq req) {
		Log.d(TAG, "onPayFinish, errCode = " + req.toString());
		Toast.makeText(mContext, "onReq", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onResp(BaseResp resp) {
	}
	/**
	 * Dismisses the dialog shown in onPreExecute. A normal task finish does not close it, so
	 * callers close it here.
	 */
	public void hiddenPayProgressDialog() {
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
}
