package com.calneza.washcar.order;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.calneza.washcar.AppTestCase;
import com.calneza.washcar.CJLActivity;
import com.calneza.washcar.R;
import com.calneza.washcar.order.apply.WaitingOrderActivtiy;
import com.calneza.washcar.order.detail.OrderDetailActivtiy;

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
		waitFor("the services", () -> main.findViewById(R.id.txt_wash_car).isEnabled());
		main.findViewById(R.id.txt_wash_car).performClick();
		return next(WaitingOrderActivtiy.class);
	}

	/** Orders a wash, the washer accepts it and the waiting screen opens its detail. */
	protected OrderDetailActivtiy order() throws Exception {
		apply();
		ServiceService.accept(0);
		OrderDetailActivtiy detail = next(OrderDetailActivtiy.class);
		waitFor("the order", () -> texts(detail).contains("准备洗车"));
		return detail;
	}

	/** Opens a row of the main screen's left menu. */
	protected <T extends Activity> T menu(String row, Class<T> screen) {
		main.findViewById(R.id.header_right).performClick();
		ListView rows = main.findViewById(R.id.menu_list);
		waitFor("the menu", () -> rows.isShown() && rows.getChildCount() > 0);
		click(rows, row);
		return next(screen);
	}

	/** Taps the list row that shows this text. */
	protected static void click(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains(text)) {
				list.performItemClick(row, list.getFirstVisiblePosition() + i, list.getItemIdAtPosition(i));
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}
}
