package com.calneza.common.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.calneza.common.exception.BaseException;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付
 * Signs the order with the merchant's RSA key and hands it to Alipay's PayTask on a worker thread;
 * the outcome comes back to the callback on the main thread: 9000 is Success, 6001 (the user left
 * the payment) is Cancel, anything else is FAIL with Alipay's message.
 */
public class AliPayUtil {

	public interface OnPayCallBack {
		enum PayState {
			Success, Cancel, FAIL
		}

		void checkAccountIfExist(boolean isexist);

		void payReturnResult(PayState payState, String msg);
	}

	protected Activity mActivity;
	protected OnPayCallBack mCallBack;
	protected Handler mHandler = new Handler(Looper.getMainLooper());

	public AliPayUtil(Activity activity, OnPayCallBack callBack) {
		this.mActivity = activity;
		this.mCallBack = callBack;
	}

	/**
	 * Throws when the order cannot be signed, e.g. without a valid private key.
	 */
	public void pay(AliPayOrderInfo orderInfo) throws BaseException {
		String info = orderInfo.getOrderInfo();
		final String payInfo;
		try {
			payInfo = info + "&sign=\"" + URLEncoder.encode(sign(info, AliPayOrderInfo.RSA_PRIVATE), "UTF-8") + "\"&sign_type=\"RSA\"";
		} catch (Exception e) {
			throw new BaseException("支付宝订单签名失败");
		}
		new Thread() {
			@Override
			public void run() {
				final String result = new PayTask(mActivity).pay(payInfo);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						payResult(result);
					}
				});
			}
		}.start();
	}

	/**
	 * The result reads resultStatus={code};memo={message};result={...}.
	 */
	protected void payResult(String result) {
		String status = getValue(result, "resultStatus");
		String memo = getValue(result, "memo");
		if (mCallBack == null)
			return;
		if ("9000".equals(status))
			mCallBack.payReturnResult(OnPayCallBack.PayState.Success, memo);
		else if ("6001".equals(status))
			mCallBack.payReturnResult(OnPayCallBack.PayState.Cancel, memo);
		else
			mCallBack.payReturnResult(OnPayCallBack.PayState.FAIL, memo);
	}

	protected String getValue(String result, String key) {
		if (result == null)
			return "";
		int start = result.indexOf(key + "={");
		if (start < 0)
			return "";
		start += key.length() + 2;
		int end = result.indexOf("}", start);
		return end < 0 ? "" : result.substring(start, end);
	}

	protected static String sign(String content, String privateKey) throws Exception {
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
		Signature signature = Signature.getInstance("SHA1WithRSA");
		signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(keySpec));
		signature.update(content.getBytes("UTF-8"));
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}
