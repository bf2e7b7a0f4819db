/*
 * Opens two screens directly rather than through the app's navigation: the list of requests still
 * waiting for a washer, and the waiting screen's cancel that sends the request back to the main
 * screen. The second test sets a 5 tip through the main screen's popup and orders. It then cancels
 * with orderCancel(true) and hands the result back to the main screen. The tip must come back
 * there and be added to the next order's price.
 */
package com.calneza.washcar.order.apply;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.calneza.common.support.utils.ActivityManager;
import com.calneza.washcar.AppTestCase;
import com.calneza.washcar.CJLActivity;
import com.calneza.washcar.R;
import com.calneza.washcar.base.view.IntegerNumEditText;

import org.junit.Test;

/** The list of waiting wash requests, and resubmitting a cancelled one; nothing in the app reaches either. */
public class WashRequestJobsTest extends AppTestCase {
	@Test
	public void theListShowsTheRequestsWaitingForAWasher() {
		CJLActivity main = mainLoggedIn();
		wash(main);
		// as the menu's code 17 opens it
		ActivityManager.open(main, WaitingOrderListActivity.class);
		WaitingOrderListActivity list = next(WaitingOrderListActivity.class);
		waitFor("the waiting request", () -> texts(list).contains("未接单"));
		assertTrue(texts(list).contains("京A12345"));
	}

	@Test
	public void aRequestCancelledForResubmittingComesBackToTheMainScreen() {
		CJLActivity main = mainLoggedIn();
		// The tip and the order are tried only once the wash button is enabled.
		waitFor("ordering to open", () -> main.findViewById(R.id.txt_wash_car).isEnabled());
		main.findViewById(R.id.txt_tip).performClick();
		View tip = shadowOf(app).getLatestPopupWindow().getContentView();
		((IntegerNumEditText) tip.findViewById(R.id.edt_tip)).setNum(5);
		tip.findViewById(R.id.txt_ok).performClick();
		WaitingOrderActivtiy waiting = wash(main);
		// ordering clears the main screen's tip
		assertFalse(texts(main).contains("￥5.00"));
		waiting.orderCancel(true);
		waitFor("the request to be cancelled", waiting::isFinishing);
		// Hands the finished waiting screen's result to the main screen; the restored tip checked
		// next comes from this.
		result(main, waiting);
		assertTrue(texts(main).contains("￥5.00"));
		WaitingOrderActivtiy again = wash(main);
		// The new price line adds the service item's 25.00 and the restored 5.00 tip: 25.00 + 5.00
		// = 30.00.
		waitFor("the new request", () -> texts(again).contains("25.00 + 5.00 = 30.00"));
	}
}
