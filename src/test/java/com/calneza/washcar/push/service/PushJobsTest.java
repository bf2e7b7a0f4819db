/*
 * Tests push handling through Getui with Robolectric's notification manager. pushed() takes the
 * notifications already posted, sends a payload through PushManager, waits for the count to grow,
 * and returns the first new one. A payload holding a message id becomes a notification titled by
 * the message's kind, whose intent opens the message or the order. Plain text becomes a
 * notification with no intent. Other tests check that the client id reaches the server after
 * login, that a message deleted since its notification says so, and that each notification opens
 * its own message.
 */
package com.calneza.washcar.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.calneza.washcar.AppTestCase;
import com.calneza.washcar.CJLActivity;
import com.calneza.washcar.R;
import com.calneza.washcar.base.view.NoticeListView;
import com.calneza.washcar.login.LoginActivity;
import com.calneza.washcar.message.DiMsgDetailActivity;
import com.calneza.washcar.message.DiMsgHelper;
import com.calneza.washcar.message.DiMsgRequestParam;
import com.calneza.washcar.message.DiMsgResultBean;
import com.calneza.washcar.message.MessageListActivity;
import com.calneza.washcar.order.detail.OrderDetailActivtiy;
import com.calneza.washcar.push.GetuiGlobal;
import com.igexin.sdk.PushManager;

import org.junit.Test;

import java.util.List;

import service.ServiceService;

/**
 * Push through Getui: the client id goes to the server (igetui); a message's id pushed
 * becomes a notification that opens the message or the order, a text a plain notification.
 */
public class PushJobsTest extends AppTestCase {
	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** The notification that a payload pushed becomes. */
	private Notification pushed(String payload) {
		List<Notification> before = notifications();
		assertTrue(PushManager.sendPayload(payload));
		waitFor("the notification", () -> notifications().size() > before.size());
		List<Notification> after = notifications();
		// Removing the earlier ones leaves only what this payload posted; if several appear, the
		// first of them is returned.
		after.removeAll(before);
		return after.get(0);
	}

	@Test
	public void afterALoginTheServerHasThePushClientId() {
		CJLActivity main = mainLoggedOut();
		main.findViewById(R.id.header_right).performClick();
		LoginActivity login = next(LoginActivity.class);
		((TextView) login.findViewById(R.id.login_account)).setText(PHONE);
		((TextView) login.findViewById(R.id.login_password)).setText(PASSWORD);
		login.findViewById(R.id.login_next).performClick();
		waitFor("the login", login::isFinishing);
		result(main, login);
		// pushClient(PHONE) gives the client id the server holds for this phone, and it must equal
		// the id Getui gave the app.
		waitFor("igetui", () -> GetuiGlobal.clientid.equals(ServiceService.pushClient(PHONE)));
	}

	@Test
	public void aPushedMessageOrTextBecomesANotification() throws Exception {
		mainLoggedIn();
		// message() returns the new message's id, and that id as text is the payload.
		Notification message = pushed(String.valueOf(ServiceService.message(1, "活动通知", "<p>充值有礼</p>")));
		assertEquals("消息提醒", shadowOf(message).getContentTitle());
		assertEquals("活动通知", shadowOf(message).getContentText());
		DiMsgDetailActivity detail = open(shadowOf(message.contentIntent).getSavedIntent());
		waitFor("the message", () -> texts(detail).contains("活动通知"));

		Notification text = pushed("今日洗车八折");
		assertEquals("消息提醒", shadowOf(text).getContentTitle());
		assertEquals("今日洗车八折", shadowOf(text).getContentText());
		// A payload that is plain text gets no content intent.
		assertNull(text.contentIntent); // nothing to open
	}

	@Test
	public void aPushedOrderMessageOpensTheOrder() throws Exception {
		CJLActivity main = mainLoggedIn();
		wash(main);
		// Accepting the order makes the server post the user a message, which is the one pushed
		// below.
		long order = ServiceService.accept(0); // the server's message to the user
		// The detail opened by the accept is closed, so the notification's intent is checked on a
		// fresh detail screen.
		next(OrderDetailActivtiy.class).finish();
		DiMsgResultBean newest = DiMsgHelper.msgList(new DiMsgRequestParam(0, 1)); // what the server pushes: its id
		newest.resolve();
		// The newest message's msg_id is pushed as the server would, and its notification must
		// open the accepted order.
		Notification n = pushed(String.valueOf(newest.getSingleRecord().msg_id));
		assertEquals("订单提醒", shadowOf(n).getContentTitle());
		assertEquals("洗车工已接单", shadowOf(n).getContentText());
		OrderDetailActivtiy shown = open(shadowOf(n.contentIntent).getSavedIntent());
		assertEquals(order, shown.getIntent().getLongExtra(OrderDetailActivtiy.PARAM_ORDER_INFO, 0));
	}

	@Test
	public void aNotificationOfAMessageDeletedSinceSaysSo() throws Exception {
		CJLActivity main = mainLoggedIn();
		Notification n = pushed(String.valueOf(ServiceService.message(1, "活动通知", "<p>充值有礼</p>")));
		menu(main, "小厮消息"); // the user deletes it first
		MessageListActivity list = next(MessageListActivity.class);
		waitFor("the messages", () -> texts(list).contains("活动通知"));
		ListView rows = ((NoticeListView) list.findViewById(R.id.msg_list)).getListView();
		// The list puts the newest message first, so child 0 is the one just pushed.
		rows.getChildAt(0).performLongClick(); // the newest
		dialog("删除").findViewById(R.id.positiveButton).performClick();
		waitFor("the list without it", () -> !texts(list).contains("活动通知"));

		open(shadowOf(n.contentIntent).getSavedIntent()); // the message screen
		// The notification still opens the message screen, which must show the 消息已删除 dialog.
		dialog("消息已删除");
	}

	@Test
	public void eachNotificationOpensItsOwnMessage() throws Exception {
		mainLoggedIn();
		Notification first = pushed(String.valueOf(ServiceService.message(1, "活动通知", "<p>充值有礼</p>")));
		pushed(String.valueOf(ServiceService.message(1, "系统维护", "<p>今晚维护</p>")));
		DiMsgDetailActivity detail = open(shadowOf(first.contentIntent).getSavedIntent());
		// The wait takes either message so that a wrong message shows up at the assert below
		// rather than as a timeout.
		waitFor("a message", () -> texts(detail).contains("活动通知") || texts(detail).contains("系统维护"));
		assertTrue(texts(detail).contains("活动通知"));
	}
}
