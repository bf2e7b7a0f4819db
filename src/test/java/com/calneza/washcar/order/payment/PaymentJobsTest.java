/*
 * Tests the payment sheet for a finished order. payNow() makes, accepts and finishes an order,
 * then taps the list's 立即支付, which opens the detail and then the sheet. It waits for the balance
 * and keeps the detail in a field. payAgain() reopens the sheet from that detail and pays another
 * way. Each pay click is followed by result(detail, pay), which hands the sheet's result to the
 * detail. WeChat and Alipay answers are set up beforehand through switches on WXAPIFactory and
 * PayTask. The last test checks OrderResult.getAmount on its own.
 */
package com.calneza.washcar.order.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.calneza.washcar.R;
import com.calneza.washcar.order.OrderListActivtiy;
import com.calneza.washcar.order.OrderResult;
import com.calneza.washcar.order.OrderTestCase;
import com.calneza.washcar.order.PaytypeResult;
import com.calneza.washcar.order.detail.OrderDetailActivtiy;
import com.calneza.washcar.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import service.ServiceService;

/** Paying a finished order: the balance with the pay password, cash, WeChat, Alipay. */
public class PaymentJobsTest extends OrderTestCase {
	/**
	 * Set by payNow and used by payAgain and every result() call, so payNow must run first in each
	 * test that pays.
	 */
	OrderDetailActivtiy detail;

	@Test
	public void theListsPayNowPaysFromTheBalanceWithThePayPassword() throws Exception {
		PaymentActivity pay = payNow();
		// The sheet opens on the balance way, with the 25.00 price and a 200.00 balance.
		assertTrue(texts(pay).containsAll(List.of("订单支付", "余额支付", "￥25.00", "余额:￥200.00")));
		// the six cells of the password box (five dividers between) fit the sheet
		ViewGroup cells = pay.findViewById(R.id.pwd_linear);
		// Eleven children: six password cells and the five dividers between them.
		waitFor("the password cells", () -> cells.getChildCount() == 11);
		int[] at = new int[2];
		cells.getLocationInWindow(at);
		// The last cell must end inside the row, and the row's right edge inside the window; for
		// example, a row at x=40 that is 600 wide needs a window at least 640 wide.
		assertTrue(cells.getChildAt(10).getRight() <= cells.getWidth());
		assertTrue(at[0] + cells.getWidth() <= pay.getWindow().getDecorView().getWidth());
		((EditText) pay.findViewById(R.id.edt_pwd)).setText(PASSWORD);
		pay.findViewById(R.id.payment_pay).performClick();
		result(detail, pay);
		waitFor("paid", () -> texts(detail).stream().anyMatch(t -> t.startsWith("余额已支付")));
		Dialog finished = ShadowDialog.getLatestDialog();
		assertTrue(finished instanceof PayFinishDialog);
		// Success is told by the dialog layout's background resource, pay_success.
		assertEquals(R.drawable.pay_success, shadowOf(finished.findViewById(R.id.layout).getBackground()).getCreatedFromResId());
		assertFalse(detail.findViewById(R.id.order_payment).isShown());
	}

	@Test
	public void theSheetsMistakes() throws Exception {
		PaymentActivity pay = payNow();
		((EditText) pay.findViewById(R.id.edt_pwd)).setText("12345");
		pay.findViewById(R.id.payment_pay).performClick();
		waitForToast("请正确输入六位密码");
		assertFalse(pay.isFinishing());

		// a wrong password: the server says so, and the order stays unpaid
		((EditText) pay.findViewById(R.id.edt_pwd)).setText("654321");
		pay.findViewById(R.id.payment_pay).performClick();
		result(detail, pay);
		// The server's refusal arrives as a dialog once the detail has the sheet's result, and the
		// order stays payable.
		confirm("支付密码错误");
		assertTrue(detail.findViewById(R.id.order_payment).isShown());

		// WeChat: not installed, then too old
		WXAPIFactory.setWXAppInstalled(false);
		payAgain("微信支付￥25.00");
		// String.valueOf turns a missing toast into "null", so the check keeps waiting instead of
		// throwing.
		waitFor("not installed", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("您还没有安装微信,暂不支持此功能!"));
		WXAPIFactory.setWXAppInstalled(true);
		// WeChat is marked installed again first, so the second try reaches the API-support check.
		WXAPIFactory.setWXAppSupportAPI(false);
		payAgain("微信支付￥25.00");
		waitForToast("你安装的微信版本不支持当前API");
	}

	@Test
	public void weChatPaysOnlyWhenItsAnswerIsPaid() throws Exception {
		PaymentActivity pay = payNow();
		payWith(pay, "微信支付￥25.00");
		pay.findViewById(R.id.payment_pay).performClick();
		result(detail, pay);
		next(WXPayEntryActivity.class);
		// back(detail) leaves the WeChat entry screen without a paid answer.
		back(detail); // cancelled in WeChat: the order stays unpaid
		assertTrue(detail.findViewById(R.id.order_payment).isShown());

		// Makes the next WeChat request answer as paid, so the second try goes through.
		WXAPIFactory.payNextRequest();
		payAgain("微信支付￥25.00");
		next(WXPayEntryActivity.class);
		back(detail);
		waitFor("paid", () -> texts(detail).stream().anyMatch(t -> t.startsWith("微信已支付")));
	}

	@Test
	public void alipayPaysWhenItsAnswerIsPaid() throws Exception {
		PaymentActivity pay = payNow();
		payWith(pay, "支付宝钱包支付￥25.00");
		// The paid answer is set before the click that starts the Alipay call.
		PayTask.answerNextPaid();
		pay.findViewById(R.id.payment_pay).performClick();
		result(detail, pay);
		waitFor("paid", () -> texts(detail).stream().anyMatch(t -> t.startsWith("支付宝已支付")));
	}

	@Test
	public void aPayTypesAmountKeepsItsLastCent() {
		OrderResult order = new OrderResult();
		order.o_money = 19.9;
		PaytypeResult wechat = new PaytypeResult();
		wechat.yp_name = "微信";
		wechat.yp_scale = 1;
		order.paytypes = List.of(wechat);
		// The WeChat amount at scale 1 must equal o_money exactly, with a tolerance of 0. 19.9 has
		// no exact binary form: 19.9 * 100 is 1989.9999999999998, and cutting that to whole cents
		// would give 19.89.
		assertEquals(19.9, order.getAmount("微信"), 0);
	}

	/** The washer has finished the order: the list's 立即支付 opens its detail, which opens the payment sheet. */
	PaymentActivity payNow() throws Exception {
		apply().findViewById(R.id.txt_confirm).performClick();
		ServiceService.accept(0);
		ServiceService.finish(0);
		menu(main, "我的洗车单");
		OrderListActivtiy list = next(OrderListActivtiy.class);
		waitFor("the order", () -> withText(list.getWindow().getDecorView(), "立即支付") != null);
		tap(list.getWindow().getDecorView(), "立即支付");
		detail = next(OrderDetailActivtiy.class);
		PaymentActivity pay = next(PaymentActivity.class);
		waitFor("the balance", () -> texts(pay).stream().anyMatch(t -> t.startsWith("余额:￥")));
		return pay;
	}

	/** The order's 立即支付 again, with another way to pay. */
	void payAgain(String way) {
		detail.findViewById(R.id.order_payment).performClick();
		PaymentActivity pay = next(PaymentActivity.class);
		payWith(pay, way);
		pay.findViewById(R.id.payment_pay).performClick();
		result(detail, pay);
	}
}
