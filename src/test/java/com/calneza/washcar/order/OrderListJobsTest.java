/*
 * Drives the wash-order list screen under Robolectric. Orders are made through the main screen and
 * moved on by ServiceService, then the list is opened from the left menu and checked through its
 * rows. The first test goes through the three tabs, a plate search and a pull down; the second
 * fills more than one page and pulls up. The helpers read the row texts, type and run a search,
 * and build a drag as touch events sent straight to the list view.
 */
package com.calneza.washcar.order;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calneza.washcar.R;
import com.calneza.washcar.base.view.NoticeListView;

import org.junit.Test;

import java.util.List;

import service.ServiceService;

/** My wash orders (left menu "我的洗车单"): the tabs, search, pull down to refresh, pull up for more. */
public class OrderListJobsTest extends OrderTestCase {
	@Test
	public void theTabsListMyOrders_searchFindsThem_andPullingDownRefreshes() throws Exception {
		// The first order is accepted, so it counts as unfinished; the second is left waiting,
		// which is what the not-received tab must then find.
		apply().findViewById(R.id.txt_confirm).performClick();
		ServiceService.accept(0);
		apply().findViewById(R.id.txt_confirm).performClick();
		menu(main, "我的洗车单");
		OrderListActivtiy list = next(OrderListActivtiy.class);
		NoticeListView orders = list.findViewById(R.id.lv_order);
		waitFor("the unfinished order", () -> rows(orders).contains("准备洗车"));
		assertTrue(rows(orders).contains("京A12345 大众"));

		list.findViewById(R.id.orderlist_btn_notReceive).performClick();
		waitFor("the waiting application", () -> rows(orders).contains("未接单"));
		list.findViewById(R.id.orderlist_btn_hasfinish).performClick();
		waitFor("no finished order", () -> texts(list).contains("没有洗车单,快去发布一个把"));

		list.findViewById(R.id.orderlist_btn_notfinish).performClick();
		waitFor("the unfinished order", () -> rows(orders).contains("准备洗车"));
		list.findViewById(R.id.txt_search).performClick();
		// Only 京A12345 orders exist here, so a "沪B" search must come back empty and show the
		// empty-list text.
		search(list, "沪B");
		waitFor("nothing found", () -> texts(list).contains("没有洗车单,快去发布一个把"));
		search(list, "京A");
		waitFor("the order found", () -> rows(orders).contains("准备洗车"));

		// The finish happens on the server only; the list shows it only after the pull-down drag
		// from y=100 to y=700 reloads.
		ServiceService.finish(0);
		drag(orders, 100, 700);
		waitFor("the finished order, payable", () -> rows(orders).contains("洗车完成") && rows(orders).contains("立即支付"));
	}

	@Test
	public void pullingUpAddsTheNextPageBelowTheFirst() throws Exception {
		// Eleven accepted orders overfill a first page of ten, as the wait below expects, so
		// exactly one row is left for the next page.
		for (int i = 0; i < 11; i++) {
			apply().findViewById(R.id.txt_confirm).performClick();
			ServiceService.accept(0);
		}
		menu(main, "我的洗车单");
		OrderListActivtiy list = next(OrderListActivtiy.class);
		NoticeListView orders = list.findViewById(R.id.lv_order);
		waitFor("the first page", () -> orders.getListView().getCount() == 10);
		// Row 9 is the last loaded row, so the upward drag from y=350 to y=20 starts with the list
		// at its bottom.
		orders.getListView().setSelection(9);
		host();
		drag(orders, 350, 20);
		waitFor("the next page", () -> orders.getListView().getCount() == 11);
	}

	static List<String> rows(NoticeListView list) {
		return texts(list.getListView());
	}

	void search(OrderListActivtiy list, String key) {
		((EditText) list.findViewById(R.id.edt_vname)).setText(key);
		list.findViewById(R.id.iv_search).performClick();
	}

	/** A finger drawn over the list from one height to another. */
	void drag(View v, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		// Ten moves, 10 ms apart, each a tenth of the way; for example from 100 to 700, move i=3
		// lands at 100 + 600*3/10 = 280. The ACTION_UP at t+200 ends exactly on toY.
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
	}
}
