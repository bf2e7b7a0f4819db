/*
 * Shows the payment-result dialog by reusing the loading dialog base with its own layout.
 * setResult picks a success or failure background, and setComponent applies it to the root view.
 */
package com.calneza.washcar.order.payment;

import android.content.Context;
import android.view.View;

import com.calneza.washcar.R;
import com.calneza.washcar.base.dialog.LoadingProgressDialog;

/**
 * 支付结果
 *
 */
public class PayFinishDialog extends LoadingProgressDialog {

	View layout;

	int backgroundRes = 0;

	public PayFinishDialog(Context context, int theme) {
		super(context, theme);
	}

	public PayFinishDialog(Context context, String message, int theme) {
		super(context, message, theme);
	}

	@Override
	protected void setComponent() {

		layout = findViewById(R.id.layout);
		if (backgroundRes > 0){
			layout.setBackgroundResource(backgroundRes);
		}

	}

	@Override
	protected void init() {
		layoutId = R.layout.pay_finishdialog;
	}

	/**
	 * Must be called before setComponent runs, because the background is only read there. While
	 * backgroundRes stays zero, the layout keeps its own background.
	 */
	public void setResult(boolean isSuccess){
		backgroundRes = isSuccess?R.drawable.pay_success:R.drawable.pay_fail;
	}

}
