/*
 * Covers logging in from the logged-out main screen and the login form's error messages, all
 * through a static helper that fills the account and password and taps login_next. A good login
 * must save the login id and, once its result reaches the main screen, show the account's car.
 * Each bad input must leave the user logged out and the login screen open.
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

/** Log in with account or phone and password. */
public class LoginJobsTest extends AppTestCase {
	@Test
	public void aTapOnTheLoggedOutMainScreenLogsInAndComesBackWithTheCar() {
		CJLActivity main = mainLoggedOut();
		main.findViewById(R.id.header_right).performClick();
		LoginActivity login = next(LoginActivity.class);
		login(login, PHONE, PASSWORD);
		waitFor("the login", login::isFinishing);
		// The saved login info keeps the phone number that was typed as the account.
		assertEquals(PHONE, UserUtil.getInstance(app).loadLoginInfo().LoginId);
		result(main, login);
		// The car line joins plate, brand, model, type and colour with single spaces.
		assertTrue(texts(main).contains("京A12345 大众 帕萨特 轿车 白色"));
	}

	@Test
	public void eachMistakeOfTheLoginFormShowsItsMessage() {
		// Opened directly with the fromMain extra set to 1, rather than through the main screen.
		LoginActivity login = open(new Intent(app, LoginActivity.class).putExtra("fromMain", 1));
		login(login, "", "");
		waitForToast("用户名或者电话号码不能为空");
		login(login, PHONE, "");
		waitForToast("登录密码不能为空");
		login(login, PHONE, "654321");
		// A wrong password raises a dialog rather than a toast, and it is dismissed before the
		// next attempt.
		dialog("用户名或密码错误").findViewById(R.id.positiveButton).performClick();
		login(login, "washer1", PASSWORD); // a washer's account
		// The washer account gets a dialog and then the toast 登录发生错误.
		dialog("用户类型不正确不能登录");
		waitForToast("登录发生错误");
		assertFalse(Global.isLogin());
		assertFalse(login.isFinishing());
	}

	/**
	 * Static so that RegisterJobsTest can log in with it after a password reset.
	 */
	static void login(LoginActivity login, String account, String password) {
		((TextView) login.findViewById(R.id.login_account)).setText(account);
		((TextView) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_next).performClick();
	}
}
