package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask, the billing service that takes a payment in the Alipay
 * app. No payment is made here: pay answers that the user cancelled (resultStatus 6001). Only a
 * test's own call of answerNextPaid() makes the next pay, and that one alone, answer paid
 * (resultStatus 9000).
 */
public class PayTask {
	private static boolean nextPaid = false;

	public PayTask(Activity activity) {
	}

	/** The next pay, and only that one, answers paid. For tests. */
	public static synchronized void answerNextPaid() {
		nextPaid = true;
	}

	/** Blocks like the SDK's own call, so it runs off the main thread. */
	public String pay(String orderInfo) {
		boolean paid;
		synchronized (PayTask.class) {
			paid = nextPaid;
			nextPaid = false;
		}
		if (paid)
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
