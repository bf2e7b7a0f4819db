package com.calneza.common.pay.tenpay;

import android.content.Context;

import com.calneza.common.utils.StringUtils;

/**
 * 财付通支付
 * A payment needs a token id that the caller gets from its server for the order; without one the
 * result is a failure. The TenPay service app that would take the payment is a billing service
 * that is not installed here, so a payment with a token ends as if its install had been turned
 * down: nothing is paid.
 */
public class TenPayUtil {

	public interface OnPayCallBack {
		String callServieGetTokenId(TenPayOrderInfo orderInfo);

		void onPayReseult(String statusCode, String info, String result);

		void onCancelinstallTenpayService();
	}

	protected Context mContext;
	protected OnPayCallBack mCallBack;

	public TenPayUtil(Context context, OnPayCallBack callBack) {
		this.mContext = context;
		this.mCallBack = callBack;
	}

	public void pay(TenPayOrderInfo orderInfo) {
		String tokenId = mCallBack.callServieGetTokenId(orderInfo);
		if (StringUtils.isNullorEmptyString(tokenId)) {
			mCallBack.onPayReseult("-1", "获取支付令牌失败", null);
			return;
		}
		mCallBack.onCancelinstallTenpayService();
	}
}
