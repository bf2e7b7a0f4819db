/*
 * Tests the waiting screen that follows ordering a wash. Each test orders from the logged-in main
 * screen, waits for the order text, and then acts through ServiceService or the cancel dialog. An
 * accept must open the order detail for the same order id and finish the waiting screen. A
 * confirmed cancel must finish it with RESULT_CANCELED and leave nothing to accept, and a
 * server-side expiry shows a notice whose 确定 closes it.
 */
package com.calneza.washcar.order.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.calneza.washcar.AppTestCase;
import com.calneza.washcar.order.detail.OrderDetailActivtiy;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import service.ServiceService;

/** The waiting screen polls for a washer's accept, or the user cancels the request. */
public class WaitingOrderJobsTest extends AppTestCase {

	/** Orders a wash from the main screen and returns the waiting screen, its order loaded. */
	private WaitingOrderActivtiy order() {
		WaitingOrderActivtiy waiting = wash(mainLoggedIn());
		waitFor("the order", () -> texts(waiting).contains("京A12345 白色 大众帕萨特"));
		return waiting;
	}

	@Test
	public void aWashersAcceptOpensTheOrder() throws Exception {
		WaitingOrderActivtiy waiting = order();
		waitFor("the washers told", () -> texts(waiting).contains("已通知 2 位洗车工\r\n请耐心等待接单"));
		long order = ServiceService.accept(0);
		OrderDetailActivtiy detail = next(OrderDetailActivtiy.class);
		// accept returns the accepted order's id, and the detail must be opened for that id
		// through PARAM_ORDER_INFO; a missing extra reads as 0.
		assertEquals(order, detail.getIntent().getLongExtra(OrderDetailActivtiy.PARAM_ORDER_INFO, 0));
		assertTrue(waiting.isFinishing());
	}

	@Test
	public void cancelTheRequest() throws Exception {
		WaitingOrderActivtiy waiting = order();
		tap(waiting.getWindow().getDecorView(), "取消");
		// The first 取消 opens the confirm dialog; pressing the dialog's own 取消 must leave the
		// waiting screen open.
		press("取消"); // the dialog's own 取消 keeps the request
		assertFalse(waiting.isFinishing());
		tap(waiting.getWindow().getDecorView(), "取消");
		assertNotNull(withText(dialog("取消订单").getWindow().getDecorView(), "是否取消订单"));
		press("确定");
		waitFor("the request cancelled", waiting::isFinishing);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(waiting).getResultCode());
		// After the cancel, accept must throw a RuntimeException carrying the server's message.
		// The AssertionError thrown inside the try is an Error, so the catch does not swallow it
		// and the test fails.
		try {
			ServiceService.accept(0);
			throw new AssertionError("a cancelled request was accepted");
		} catch (RuntimeException e) {
			assertEquals("没有等待接单的洗车单", e.getMessage());
		}
	}

	@Test
	public void aRequestAcceptedWhileCancellingOpensTheOrder() throws Exception {
		WaitingOrderActivtiy waiting = order();
		// The accept comes before the cancel is confirmed, so confirming must still land on the
		// order detail rather than close the request as cancelled.
		ServiceService.accept(0);
		tap(waiting.getWindow().getDecorView(), "取消");
		press("确定");
		next(OrderDetailActivtiy.class);
		assertTrue(waiting.isFinishing());
	}

	@Test
	public void aRequestTheServerGaveUpOnIsClosed() throws Exception {
		WaitingOrderActivtiy waiting = order();
		ServiceService.expire(0);
		waitFor("the notice", () -> ShadowDialog.getLatestDialog() != null
				&& withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "附近洗车工全忙,洗车单已自动取消") != null);
		press("确定");
		assertTrue(waiting.isFinishing());
	}
}
