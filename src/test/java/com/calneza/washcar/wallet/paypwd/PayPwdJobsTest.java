/*
 * Opens PayPwdActivity with a plain intent and presses its confirm button with an empty, a missing
 * and a mismatched entry, each expected to toast its message. With two equal entries, the test
 * expects no toast and the screen still open.
 */
package com.calneza.washcar.wallet.paypwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.calneza.washcar.AppTestCase;
import com.calneza.washcar.CJLActivity;
import com.calneza.washcar.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** PayPwdActivity (started by nothing; a plain intent) checks the new pay password twice and sends nothing. */
public class PayPwdJobsTest extends AppTestCase {
	@Test
	public void checksTheTwoEntries() {
		CJLActivity main = mainLoggedIn();
		main.startActivity(new Intent(main, PayPwdActivity.class));
		PayPwdActivity pwd = next(PayPwdActivity.class);
		EditText first = pwd.findViewById(R.id.edt_new_pwd), second = pwd.findViewById(R.id.edt_confirm_pwd);
		pwd.findViewById(R.id.txt_confirm_pwd).performClick();
		waitForToast("请输入支付密码");
		first.setText("654321");
		pwd.findViewById(R.id.txt_confirm_pwd).performClick();
		waitForToast("请输入确认支付密码");
		second.setText("654322");
		pwd.findViewById(R.id.txt_confirm_pwd).performClick();
		waitForToast("两次密码不一致,请重新输入");
		second.setText("654321");
		// Toasts are reset first, so the count covers only what the last tap shows.
		ShadowToast.reset();
		pwd.findViewById(R.id.txt_confirm_pwd).performClick();
		host();
		assertEquals(0, ShadowToast.shownToastCount());
		assertFalse(pwd.isFinishing());
	}
}
