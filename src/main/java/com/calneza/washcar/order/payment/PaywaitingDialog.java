/*
 * Shows the payment-waiting dialog by reusing the loading dialog base and pointing layoutId at the
 * waiting layout in init. It adds no other behaviour.
 */
package com.calneza.washcar.order.payment;

import android.content.Context;

import com.calneza.washcar.R;
import com.calneza.washcar.base.dialog.LoadingProgressDialog;

/**
 * 支付等待
 */
public class PaywaitingDialog extends LoadingProgressDialog {

	public PaywaitingDialog(Context context, int theme) {
		super(context, theme);
	}

	public PaywaitingDialog(Context context, String message, int theme) {
		super(context, message, theme);
	}

	@Override
	protected void init() {
		layoutId = R.layout.pay_waitdialog;
	}
}
