/*
 * Registration and password reset both pass through RegisterActivity, which takes the phone and
 * SMS code, and then PwdActivity, which takes the password. The code helper types the code that
 * ServiceService.smsCode gives for the phone. Registration from the login screen ends logged in
 * with the new phone saved, and the results are passed back from the password screen to
 * registration, then to login and then to main. A reset ends in a dialog and a new LoginActivity,
 * where the new password must work. The two form tests fix one mistake at a time so that each next
 * message appears.
 */
package com.calneza.washcar.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.calneza.framework.user.UserUtil;
import com.calneza.washcar.AppTestCase;
import com.calneza.washcar.CJLActivity;
import com.calneza.washcar.R;
import com.calneza.washcar.base.define.Global;

import org.junit.Test;

import service.ServiceService;

/** Register with an SMS code, reset a forgotten password; the checks of both forms. */
public class RegisterJobsTest extends AppTestCase {
	/**
	 * A number different from the account's PHONE, so the registration is for a new user.
	 */
	static final String NEW_PHONE = "13912345678";

	@Test
	public void registerWithAnSmsCodeFromTheLoginScreenAndArriveLoggedIn() {
		CJLActivity main = mainLoggedOut();
		main.findViewById(R.id.header_right).performClick();
		LoginActivity login = next(LoginActivity.class);
		login.findViewById(R.id.register).performClick();
		RegisterActivity register = next(RegisterActivity.class);
		assertTrue(texts(register).contains("注册新用户"));
		code(register, NEW_PHONE);
		register.findViewById(R.id.cb_agreement).performClick(); // ticks the box
		register.findViewById(R.id.txt_register).performClick();
		PwdActivity pwd = next(PwdActivity.class);
		// The password screen shows the phone being registered.
		assertTrue(texts(pwd).contains(NEW_PHONE));
		// The old password is left empty here; in change mode below, the same call raises 请输入旧密码.
		password(pwd, "", "abcdef", "abcdef");
		waitFor("the registration", pwd::isFinishing);
		assertEquals(NEW_PHONE, Global.getInstance().getCurrentUser().Info.phone_tel);
		assertEquals(NEW_PHONE, UserUtil.getInstance(app).loadLoginInfo().LoginId);
		// Each finished screen is passed back to the one that opened it, innermost first.
		result(register, pwd);
		result(login, register);
		result(main, login);
		assertTrue(Global.isLogin());
	}

	@Test
	public void resetAForgottenPasswordBySmsThenLogInWithIt() {
		LoginActivity login = open(new Intent(app, LoginActivity.class));
		// The forgotten-password link opens the same RegisterActivity, titled 找回密码 instead of
		// 注册新用户.
		login.findViewById(R.id.login_forgetpwd_txt).performClick();
		RegisterActivity register = next(RegisterActivity.class);
		assertTrue(texts(register).contains("找回密码"));
		// The reset uses the existing account's phone, and unlike registration this flow taps no
		// agreement box.
		code(register, PHONE);
		register.findViewById(R.id.txt_register).performClick();
		PwdActivity pwd = next(PwdActivity.class);
		password(pwd, "", "abcdef", "abcdef");
		// Confirming the dialog opens a new LoginActivity, where the new password is then used.
		dialog("密码重置成功重新登录").findViewById(R.id.positiveButton).performClick();
		LoginActivity again = next(LoginActivity.class);
		LoginJobsTest.login(again, PHONE, "abcdef");
		waitFor("the login", () -> Global.isLogin());
	}

	@Test
	public void eachMistakeOfTheRegisterFormShowsItsMessage() {
		// The reg extra gives the mode with the agreement box, which this test needs in order to
		// reach 未同意协议.
		RegisterActivity register = open(new Intent(app, RegisterActivity.class).putExtra("reg", true));
		// Asking for a code with an empty phone fails first.
		register.findViewById(R.id.txt_validate).performClick();
		waitForToast("请正确输入手机号");
		((TextView) register.findViewById(R.id.edt_user_phone)).setText(NEW_PHONE);
		register.findViewById(R.id.txt_register).performClick();
		// The phone is valid now, but there is no code.
		waitForToast("请输入 验证码");
		((TextView) register.findViewById(R.id.edt_user_phone)).setText("1234567");
		((TextView) register.findViewById(R.id.edt_user_validate)).setText("000000");
		// A seven-digit phone fails the phone check again, even with a code typed.
		register.findViewById(R.id.txt_register).performClick();
		waitForToast("请正确输入手机号");
		((TextView) register.findViewById(R.id.edt_user_phone)).setText(NEW_PHONE);
		register.findViewById(R.id.txt_register).performClick();
		// Phone and code are both filled, but the agreement is unticked.
		waitForToast("未同意协议");
		register.findViewById(R.id.cb_agreement).performClick(); // ticks the box
		register.findViewById(R.id.txt_register).performClick();
		// With the box ticked, the made-up code 000000 passes every form check and is rejected
		// with a dialog.
		dialog("验证码错误");
		assertFalse(register.isFinishing());
	}

	@Test
	public void eachMistakeOfThePasswordFormShowsItsMessage() {
		PwdActivity pwd = open(new Intent(app, PwdActivity.class)); // change mode, as settings opens it
		password(pwd, "", "abcdef", "abcdef");
		waitForToast("请输入旧密码");
		password(pwd, PASSWORD, "", "");
		waitForToast("请输入新密码");
		password(pwd, PASSWORD, "abcdef", "");
		waitForToast("请确认新密码");
		password(pwd, PASSWORD, "abcdef", "abcdeg");
		waitForToast("两次密码不一致,请重新输入");
		// Five matching characters fail only the length rule of at least six.
		password(pwd, PASSWORD, "abcde", "abcde");
		waitForToast("密码最少六位");
		assertFalse(pwd.isFinishing());
	}

	/** Asks for the SMS code, sees the 60 s countdown start and types what the phone received. */
	void code(RegisterActivity register, String phone) {
		((TextView) register.findViewById(R.id.edt_user_phone)).setText(phone);
		// The countdown check needs the exact text "59 ''" with the button disabled, the first
		// tick after the tap, before the code is typed.
		TextView button = register.findViewById(R.id.txt_validate);
		button.performClick();
		waitFor("the countdown", () -> "59 ''".equals(button.getText().toString()) && !button.isEnabled());
		((TextView) register.findViewById(R.id.edt_user_validate)).setText(ServiceService.smsCode(phone));
	}

	static void password(PwdActivity pwd, String old, String password, String confirm) {
		((TextView) pwd.findViewById(R.id.edt_old_pwd)).setText(old);
		((TextView) pwd.findViewById(R.id.edt_new_pwd)).setText(password);
		((TextView) pwd.findViewById(R.id.edt_confirm_pwd)).setText(confirm);
		// All three fields are set, empty ones included, so each call replaces whatever a previous
		// call typed.
		pwd.findViewById(R.id.txt_confirm_pwd).performClick();
	}
}
