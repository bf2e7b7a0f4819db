/*
 * Tests rating the washer on the order detail screen along two routes. In the first, a push
 * payload carrying the finished order's id becomes a notification whose intent opens the detail.
 * The order is then paid in cash on the payment sheet and rated. In the second, the order is
 * finished and completed through ServiceService and reached from the message list. There the
 * finish button both saves the rating and opens the sheet, which is paid from the balance. rate()
 * only fills in the stars and note; the button pressed after it submits them.
 */
package com.calneza.washcar.order.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.calneza.washcar.R;
import com.calneza.washcar.message.MessageListActivity;
import com.calneza.washcar.order.OrderTestCase;
import com.calneza.washcar.order.payment.PaymentActivity;
import com.igexin.sdk.PushManager;

import org.junit.Test;

import service.ServiceService;

/** Rate the washer once the order is paid, or confirm a completed order with a rating (and pay it). */
public class EvaluationJobsTest extends OrderTestCase {
	@Test
	public void aPushOpensTheFinishedOrder_paidInCashItIsRated() throws Exception {
		apply().findViewById(R.id.txt_confirm).performClick();
		ServiceService.accept(0);
		// finish returns the order id, which is pushed as the payload; the first notification
		// posted is taken as the finish notice.
		PushManager.sendPayload(String.valueOf(ServiceService.finish(0)));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("the notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
		Notification finished = shadowOf(notifications).getAllNotifications().get(0);
		OrderDetailActivtiy detail = open(shadowOf(finished.contentIntent).getSavedIntent());
		waitFor("payable", () -> detail.findViewById(R.id.order_payment).isShown());

		detail.findViewById(R.id.order_payment).performClick();
		PaymentActivity pay = next(PaymentActivity.class);
		// Each way's row shows its amount, so picking "现金支付￥25.00" also checks that the cash price
		// is 25.00.
		payWith(pay, "现金支付￥25.00");
		pay.findViewById(R.id.payment_pay).performClick();
		result(detail, pay);
		waitFor("paid in cash", () -> detail.findViewById(R.id.txt_order_evalution).isShown());

		rate(detail, 4, "很干净");
		detail.findViewById(R.id.txt_order_evalution).performClick();
		waitForToast("评价成功");
		// The rating must show the note and hide the rating input view, with the bar holding the 4
		// stars given.
		waitFor("my rating", () -> texts(detail).contains("很干净") && !detail.findViewById(R.id.evalution_view).isShown());
		assertEquals(4f, ((RatingBar) detail.findViewById(R.id.my_ratingStar_pingjia)).getRating(), 0.01);
	}

	@Test
	public void aCompletedOrderIsConfirmedWithARating_andPaid() throws Exception {
		apply().findViewById(R.id.txt_confirm).performClick();
		ServiceService.accept(0);
		ServiceService.finish(0);
		ServiceService.complete(0);
		menu(main, "小厮消息");
		MessageListActivity messages = next(MessageListActivity.class);
		waitFor("the message", () -> withText(messages.getWindow().getDecorView(), "洗车完成,请确认付款") != null);
		tap(messages.getWindow().getDecorView(), "洗车完成,请确认付款");
		OrderDetailActivtiy detail = next(OrderDetailActivtiy.class);
		waitFor("the completed order", () -> detail.findViewById(R.id.txt_order_finish).isShown());
		// A completed order is confirmed and paid through the finish button, while the payment
		// button stays hidden.
		assertFalse(detail.findViewById(R.id.order_payment).isShown());

		rate(detail, 3, "还行");
		detail.findViewById(R.id.txt_order_finish).performClick();
		PaymentActivity pay = next(PaymentActivity.class);
		// The toast is awaited after the sheet opens, so the rating is saved at the click, before
		// any payment.
		waitForToast("订单已完成并评价");
		waitFor("my rating", () -> texts(detail).contains("还行"));
		((EditText) pay.findViewById(R.id.edt_pwd)).setText(PASSWORD);
		pay.findViewById(R.id.payment_pay).performClick();
		result(detail, pay);
		// Paying from the balance shows a line starting with "余额已支付".
		waitFor("paid", () -> texts(detail).stream().anyMatch(t -> t.startsWith("余额已支付")));
	}

	static void rate(OrderDetailActivtiy detail, float stars, String note) {
		View rating = detail.findViewById(R.id.evalution_view);
		((RatingBar) rating.findViewById(R.id.ratingStar)).setRating(stars);
		((EditText) rating.findViewById(R.id.edt_evalution)).setText(note);
	}
}
