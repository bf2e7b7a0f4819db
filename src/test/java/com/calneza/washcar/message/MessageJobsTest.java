/*
 * Exercises MessageListActivity, reached through the main menu or DiMsgActivity.open. It covers
 * listing messages, reading them, opening an order from its message, deleting by long press and by
 * ticks, and paging with a pull-up. Messages are created on the server side with
 * ServiceService.message, and an order message comes from accepting an order with
 * ServiceService.accept. rows trims the screen texts to those between the list's pull header and
 * footer labels, so assertions see only message rows.
 */
package com.calneza.washcar.message;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.calneza.washcar.AppTestCase;
import com.calneza.washcar.CJLActivity;
import com.calneza.washcar.R;
import com.calneza.washcar.base.view.NoticeListView;
import com.calneza.washcar.order.detail.OrderDetailActivtiy;

import org.junit.Test;

import java.util.List;

import service.ServiceService;

/** Read and delete messages; an order message opens its order. */
public class MessageJobsTest extends AppTestCase {
	private MessageListActivity messages(CJLActivity main) {
		// Waits until the NoticeListView has an adapter, which is taken as the first page having
		// arrived.
		menu(main, "小厮消息");
		MessageListActivity list = next(MessageListActivity.class);
		waitFor("the messages", () -> ((NoticeListView) list.findViewById(R.id.msg_list)).getAdapter() != null);
		return list;
	}

	/** The list's rows between its pull-to-refresh header and footer: date, title and the unread mark. */
	private static List<String> rows(MessageListActivity list) {
		List<String> texts = texts(list);
		// Takes the first 下拉刷新 and the first 上拉加载更多 and keeps what lies between them, the end
		// excluded; if either label is missing, indexOf returns -1 and subList throws.
		return texts.subList(texts.indexOf("下拉刷新") + 1, texts.indexOf("上拉加载更多"));
	}

	private static View row(MessageListActivity list, String title) {
		// Only the laid-out children are searched, so the wanted row must be on screen.
		ListView rows = ((NoticeListView) list.findViewById(R.id.msg_list)).getListView();
		for (int i = 0; i < rows.getChildCount(); i++)
			if (texts(rows.getChildAt(i)).contains(title))
				return rows.getChildAt(i);
		// An AssertionError makes a missing row fail the test the way an assertion would.
		throw new AssertionError("no message " + title);
	}

	@Test
	public void theListsOwnOpenShowsTheMessages() {
		// Opened directly rather than through the menu.
		DiMsgActivity.open(mainLoggedIn());
		MessageListActivity list = next(MessageListActivity.class);
		waitFor("the messages", () -> rows(list).contains("欢迎使用上门洗车"));
	}

	@Test
	public void aMessageOpensItsTextAndAnOrderMessageItsOrder() throws Exception {
		CJLActivity main = mainLoggedIn();
		wash(main);
		long order = ServiceService.accept(0); // the server tells the user
		// Accepting brings up the order detail, which is closed here to go to the messages.
		next(OrderDetailActivtiy.class).finish();

		MessageListActivity list = messages(main);
		List<String> rows = rows(list);
		// Newest first, so the acceptance message is row 0.
		assertEquals("洗车工已接单", rows.get(0));
		// Each message gives its title, its date and, while unread, the mark 新; row 1 is the order
		// message's date, left unchecked.
		assertEquals(List.of("新", "欢迎使用上门洗车", "2024-01-01 09:00:00", "新"), rows.subList(2, 6));
		tap(list.getWindow().getDecorView(), "欢迎使用上门洗车");
		DiMsgDetailActivity detail = next(DiMsgDetailActivity.class);
		waitFor("the message", () -> texts(detail).contains("欢迎使用上门洗车"));
		detail.finish();
		tap(list.getWindow().getDecorView(), "洗车工已接单");
		OrderDetailActivtiy shown = next(OrderDetailActivtiy.class);
		assertEquals(order, shown.getIntent().getLongExtra(OrderDetailActivtiy.PARAM_ORDER_INFO, 0));
		// Once both messages have been opened, their marks are gone, so the welcome title is
		// followed directly by its date.
		assertEquals(List.of("欢迎使用上门洗车", "2024-01-01 09:00:00"), rows(list).subList(2, 4)); // both read
	}

	@Test
	public void messagesAreDeletedByALongPressOrTicked() throws Exception {
		// Two messages for user 1, making three with the welcome one.
		ServiceService.message(1, "活动通知", "<p>充值有礼</p>");
		ServiceService.message(1, "系统维护", "<p>今晚维护</p>");
		MessageListActivity list = messages(mainLoggedIn());
		row(list, "系统维护").performLongClick();
		// The confirmation dialog is found by its text 删除.
		dialog("删除").findViewById(R.id.positiveButton).performClick();
		waitFor("the list without it", () -> !texts(list).contains("系统维护"));

		tap(list.getWindow().getDecorView(), "删除"); // the header's: every message ticked
		host();
		((CheckBox) row(list, "活动通知").findViewById(R.id.cb_msg)).setChecked(false);
		tap(list.getWindow().getDecorView(), "删除"); // the one below
		waitForToast("删除成功");
		waitFor("the list without it", () -> !texts(list).contains("欢迎使用上门洗车"));
		// Only 活动通知 remains at the top, since it was the one unticked.
		assertEquals("活动通知", rows(list).get(0));
	}

	@Test
	public void pullingUpAtTheEndAddsTheNextPageBelow() throws Exception {
		// Eleven new messages plus the welcome one make 12: a first page of 10, with 2 left for
		// the next page.
		for (int i = 1; i <= 11; i++)
			ServiceService.message(1, "通知" + i, "<p>" + i + "</p>");
		MessageListActivity list = messages(mainLoggedIn());
		NoticeListView view = list.findViewById(R.id.msg_list);
		assertEquals(10, view.getAdapter().getCount()); // a page
		// Selecting row 9, the last of the page, brings the list to its end so that a pull-up can
		// load more.
		view.getListView().setSelection(9);
		host();
		long t = SystemClock.uptimeMillis();
		// The drag starts 10 pixels above the bottom and rises 30 per step for ten steps, 300 in
		// all; for a height of 800 it runs from 790 up to 490.
		int bottom = view.getHeight() - 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, bottom, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, bottom - 30 * i, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, bottom - 300, 0));
		waitFor("the next page", () -> view.getAdapter().getCount() > 10);
		DiMsgListAdapter shown = (DiMsgListAdapter) view.getAdapter();
		// 12 is the first page of 10 plus the 2 that were left: 通知11, the newest, comes first and
		// the welcome message, the oldest, is last at 11.
		assertEquals(12, shown.getCount());
		assertEquals("通知11", shown.getItem(0).title);
		assertEquals("欢迎使用上门洗车", shown.getItem(11).title);
	}
}
