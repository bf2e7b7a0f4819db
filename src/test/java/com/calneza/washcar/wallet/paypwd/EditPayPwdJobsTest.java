/*
 * Covers the pay-password form, reached from the wallet and from the payment sheet of a user who
 * has none. The form prefills the user's phone, ServiceService keeps the SMS code it sent, and
 * fill types the code and the new password twice before 确认修改. After setting the password from the
 * payment sheet, the test uses it to pay a finished wash order from the balance.
 */
package com.calneza.washcar.wallet.paypwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.calneza.washcar.AppTestCase;
import com.calneza.washcar.CJLActivity;
import com.calneza.washcar.R;
import com.calneza.washcar.order.detail.OrderDetailActivtiy;
import com.calneza.washcar.order.payment.PaymentActivity;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.wallet.DiWalletActivity;

import org.junit.Test;

import service.ServiceService;

/** Set or reset the pay password by an SMS code, from the wallet or the payment sheet; the balance then pays with it. */
public class EditPayPwdJobsTest extends AppTestCase {
	/** The seed's user who has set no pay password. */
	private static final String NO_PAY_PASSWORD = "13800138001";

	@Test
	public void resetThePayPasswordBySmsFromTheWallet() {
		EditPayPwdActivity edit = editFromTheWallet();
		assertEquals(PHONE, text(edit, R.id.edt_user_phone));
		click(edit, "获取验证码");
		// The code is read from ServiceService once sent; the check for a countdown text ending in
		// '' shows that the resend timer has started.
		waitFor("the SMS and the countdown", () -> ServiceService.smsCode(PHONE) != null && text(edit, R.id.txt_validate).endsWith("''"));
		fill(edit, ServiceService.smsCode(PHONE), "654321", "654321");
		click(edit, "确认修改");
		confirm("修改支付密码成功");
		assertTrue(edit.isFinishing());
		assertTrue(Global.hasPassword);
	}

	@Test
	public void withoutOneThePaymentSheetLeadsToSettingIt_thenTheBalancePaysWithIt() throws Exception {
		CJLActivity main = mainLoggedIn(NO_PAY_PASSWORD);
		wash(main);
		// ServiceService moves order 0 to accepted and then to finished, after which its detail
		// screen opens for payment.
		ServiceService.accept(0);
		ServiceService.finish(0);
		OrderDetailActivtiy detail = next(OrderDetailActivtiy.class);
		click(detail, "立即支付");
		PaymentActivity payment = next(PaymentActivity.class);
		confirm("没有支付密码，是否设置");
		EditPayPwdActivity edit = next(EditPayPwdActivity.class);
		assertEquals(NO_PAY_PASSWORD, text(edit, R.id.edt_user_phone));
		click(edit, "获取验证码");
		waitFor("the SMS", () -> ServiceService.smsCode(NO_PAY_PASSWORD) != null);
		fill(edit, ServiceService.smsCode(NO_PAY_PASSWORD), "246810", "246810");
		click(edit, "确认修改");
		confirm("修改支付密码成功");
		// The edit screen's result goes back to the payment sheet before the new password is typed
		// there.
		result(payment, edit);
		back(payment);
		((TextView) payment.findViewById(R.id.edt_pwd)).setText("246810");
		click(payment, "确认支付");
		result(detail, payment);
		// startsWith matches the 余额已支付 text whatever follows it on the same line.
		waitFor("the payment", () -> texts(detail).stream().anyMatch(t -> t.startsWith("余额已支付")));
	}

	@Test
	public void theFormsMistakes() {
		EditPayPwdActivity edit = editFromTheWallet();
		// Each case gives the code, the password, the confirmation and the expected toast. One
		// field at a time is wrong, and the last case trips the 6-digit length rule with a 5-digit
		// password.
		String[][] cases = { { "", "654321", "654321", "请输入 验证码" }, { "123456", "", "654321", "请输入支付密码" },
				{ "123456", "654321", "", "请输入确认支付密码" }, { "123456", "654321", "654320", "两次密码不一致,请重新输入" },
				{ "123456", "65432", "65432", "支付密码长度为6位" } };
		for (String[] c : cases) {
			fill(edit, c[0], c[1], c[2]);
			click(edit, "确认修改");
			waitForToast(c[3]);
		}
		// a code the SMS didn't send: the server's answer, and the screen stays
		fill(edit, "000000", "654321", "654321");
		click(edit, "确认修改");
		confirm("验证码错误");
		assertFalse(edit.isFinishing());
		assertFalse(Global.hasPassword);
	}

	/** The main screen, its avatar opens the left menu, 小厮钱包, then 修改支付密码. */
	private EditPayPwdActivity editFromTheWallet() {
		menu(mainLoggedIn(), "小厮钱包");
		click(next(DiWalletActivity.class), "修改支付密码");
		return next(EditPayPwdActivity.class);
	}

	private static void fill(EditPayPwdActivity edit, String code, String password, String again) {
		((TextView) edit.findViewById(R.id.edt_user_validate)).setText(code);
		((TextView) edit.findViewById(R.id.edt_new_pwd)).setText(password);
		((TextView) edit.findViewById(R.id.edt_confirm_pwd)).setText(again);
	}

	private static String text(EditPayPwdActivity edit, int id) {
		return ((TextView) edit.findViewById(id)).getText().toString();
	}
}
