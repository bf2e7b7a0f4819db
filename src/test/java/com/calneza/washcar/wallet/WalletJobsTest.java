/*
 * Walks the wallet, reached from the main screen's menu: the balance and its entries, card
 * recharge with its checks, online recharge through WeChat Pay and Alipay, and the paged recharge
 * records. Every test first waits for the seed's balance of ￥200.00. Each successful recharge then
 * ends with a confirmed success dialog, its result handed back to the wallet and a return to it,
 * and the test waits for the new balance. PayTask.answerNextPaid makes the next Alipay payment
 * answer paid, and WXAPIFactory.payNextRequest is called before the WeChat payment meant to go
 * through.
 */
package com.calneza.washcar.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.calneza.washcar.AppTestCase;
import com.calneza.washcar.R;
import com.calneza.washcar.base.view.NoticeListView;
import com.calneza.washcar.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;

import java.util.List;

/** The wallet's balance, recharge by card and online, and the recharge records. */
public class WalletJobsTest extends AppTestCase {

	@Test
	public void theWalletShowsTheBalanceAndItsEntries() {
		DiWalletActivity wallet = wallet();
		List<String> texts = texts(wallet);
		// Passing the texts as the message shows the screen's actual strings when an entry is
		// missing.
		assertTrue(texts.toString(), texts.containsAll(List.of("小厮钱包", "充值卡充值", "在线充值", "充值记录", "修改支付密码")));
	}

	@Test
	public void rechargeWithACard() {
		DiWalletActivity wallet = wallet();
		RechargeActivity recharge = rechargeByCard(wallet, "8800000001", "123456");
		confirm("充值成功");
		result(wallet, recharge);
		back(wallet);
		// ￥300.00 is the seed's ￥200.00 plus ￥100.00, the credit of card 8800000001 that the
		// records test also lists.
		waitFor("the new balance", () -> "￥300.00".equals(balance(wallet)));
	}

	@Test
	public void aCardRechargeNeedsTheCardsNumberAndPassword() {
		DiWalletActivity wallet = wallet();
		RechargeActivity recharge = rechargeByCard(wallet, "", "");
		waitForToast("充值卡号不能为空");
		((TextView) recharge.findViewById(R.id.edt_outcode)).setText("8800000001");
		click(recharge, "确认充值");
		waitForToast("充值卡密码不能为空");
		((TextView) recharge.findViewById(R.id.edt_vcode)).setText("000000");
		click(recharge, "确认充值");
		confirm("充值卡号或密码错误"); // the server's answer: the screen stays, nothing is credited
		assertFalse(recharge.isFinishing());
	}

	@Test
	public void rechargeOnlineWithWeChatCreditsOnlyAPaidPayment() {
		DiWalletActivity wallet = wallet();
		RechargeActivity recharge = rechargeOnline(wallet, "￥100");
		click(recharge, "确认充值");
		// The first payment is left unpaid: the WeChat answer screen is already finishing, and
		// returning to recharge must show no success.
		WXPayEntryActivity answer = next(WXPayEntryActivity.class);
		assertTrue(answer.isFinishing());
		back(recharge); // cancelled: nothing reaches recharge
		WXAPIFactory.payNextRequest();
		click(recharge, "确认充值");
		next(WXPayEntryActivity.class);
		back(recharge);
		confirm("充值成功");
		result(wallet, recharge);
		back(wallet);
		waitFor("the new balance", () -> "￥310.00".equals(balance(wallet)));
	}

	@Test
	public void rechargeOnlineWithAlipay() {
		DiWalletActivity wallet = wallet();
		RechargeActivity recharge = rechargeOnline(wallet, "￥50");
		// 支付宝钱包支付 picks Alipay as the method. answerNextPaid has to come before the confirm,
		// because the PayTask stub reads and clears its flag when pay runs.
		click(recharge, "支付宝钱包支付");
		PayTask.answerNextPaid();
		click(recharge, "确认充值");
		confirm("充值成功");
		result(wallet, recharge);
		back(wallet);
		// ￥250.00 is the seed's ￥200.00 plus the ￥50 chosen.
		waitFor("the new balance", () -> "￥250.00".equals(balance(wallet)));
	}

	@Test
	public void theRechargeRecordsNewestFirstAndPaged() {
		DiWalletActivity wallet = wallet();
		// Card 8800000001 credits ￥100.00 and 8800000002 credits ￥50.00; 8800000002 is recharged
		// last, so it must be listed first.
		for (String[] card : new String[][] { { "8800000001", "123456" }, { "8800000002", "654321" } }) {
			RechargeActivity recharge = rechargeByCard(wallet, card[0], card[1]);
			confirm("充值成功");
			result(wallet, recharge);
			back(wallet);
		}
		click(wallet, "充值记录");
		RecordDetailActivity records = next(RecordDetailActivity.class);
		waitFor("the records", () -> texts(records).contains("8800000001"));
		List<String> texts = texts(records);
		assertTrue(texts.toString(), texts.contains("充值记录"));
		assertTrue(texts.toString(), texts.indexOf("8800000002") < texts.indexOf("8800000001"));
		assertTrue(texts.toString(), texts.containsAll(List.of("充值卡充值", "￥50.00", "￥100.00")));
		// pulling up asks for the rows after those shown: there are none, and none repeats
		View list = records.findViewById(R.id.list);
		// A drag from 10 px above the list's bottom to 10 px below its top, in ten moves 10 ms
		// apart, pulls the list up. For a height of 220, the down is at y = 210 and the moves go
		// 190, 170, …, 10.
		long t = SystemClock.uptimeMillis();
		int h = list.getHeight();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, h - 10, 0));
		for (int i = 1; i <= 10; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, h - 10 - (h - 20) * i / 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(texts(records).contains("正在加载…"));
		waitFor("the next page", () -> !texts(records).contains("正在加载…"));
		// The count covers every row the list holds, so exactly 2 means the page request appended
		// no row.
		assertEquals(2, ((NoticeListView) list).getListView().getCount());
	}

	// ---------------------------------------------------------------- the user's steps

	/** The main screen, its avatar opens the left menu, then 小厮钱包. */
	private DiWalletActivity wallet() {
		menu(mainLoggedIn(), "小厮钱包");
		DiWalletActivity wallet = next(DiWalletActivity.class);
		// Waiting for the seed's ￥200.00 makes sure the wallet has loaded before a test acts on
		// it.
		waitFor("the balance", () -> "￥200.00".equals(balance(wallet)));
		return wallet;
	}

	private RechargeActivity rechargeByCard(DiWalletActivity wallet, String number, String password) {
		click(wallet, "充值卡充值");
		RechargeActivity recharge = next(RechargeActivity.class);
		((TextView) recharge.findViewById(R.id.edt_outcode)).setText(number);
		((TextView) recharge.findViewById(R.id.edt_vcode)).setText(password);
		click(recharge, "确认充值");
		return recharge;
	}

	private RechargeActivity rechargeOnline(DiWalletActivity wallet, String amount) {
		click(wallet, "在线充值");
		RechargeActivity recharge = next(RechargeActivity.class);
		// The wait looks for an amount button with the given text before clicking it, so the click
		// waits for the amounts to show.
		waitFor("the amounts", () -> withText(recharge.getWindow().getDecorView(), amount) != null);
		click(recharge, amount);
		return recharge;
	}

	private static String balance(DiWalletActivity wallet) {
		return ((TextView) wallet.findViewById(R.id.txt_wallet_balance)).getText().toString();
	}
}
