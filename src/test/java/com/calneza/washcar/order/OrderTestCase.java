package com.calneza.washcar.order;

import com.calneza.washcar.AppTestCase;
import com.calneza.washcar.CJLActivity;
import com.calneza.washcar.R;
import com.calneza.washcar.order.apply.WaitingOrderActivtiy;
import com.calneza.washcar.order.detail.OrderDetailActivtiy;
import com.calneza.washcar.order.payment.PaymentActivity;

import service.ServiceService;

/**
 * Orders come into being as the app makes them: the seed's user orders a wash from the main screen (its car, the
 * first service item, here), and the washer, played by the backend stand-in, accepts, washes and finishes it.
 */
public abstract class OrderTestCase extends AppTestCase {
	protected CJLActivity main;

	/** Orders a wash from the main screen; returns the waiting screen it opens. */
	protected WaitingOrderActivtiy apply() {
		if (main == null)
			main = mainLoggedIn();
		return wash(main);
	}

	/** Orders a wash, the washer accepts it and the waiting screen opens its detail. */
	protected OrderDetailActivtiy order() throws Exception {
		apply();
		ServiceService.accept(0);
		OrderDetailActivtiy detail = next(OrderDetailActivtiy.class);
		waitFor("the order", () -> texts(detail).contains("准备洗车"));
		return detail;
	}

	/** Picks another way to pay on the payment sheet (its row shows the way and the amount). */
	protected void payWith(PaymentActivity pay, String way) {
		pay.findViewById(R.id.pay_anotherway).performClick();
		waitFor("the ways to pay", () -> withText(pay.getWindow().getDecorView(), way) != null);
		tap(pay.getWindow().getDecorView(), way);
	}
}
