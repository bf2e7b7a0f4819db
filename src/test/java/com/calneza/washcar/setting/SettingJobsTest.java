/*
 * Drives two settings journeys through the running app: changing the login password and logging in
 * again with the new one, and logging out after a confirmation dialog. Each test starts on a
 * logged-in main screen, opens the menu's 设置 entry, moves screen to screen with next, and checks
 * the login flag that Global holds.
 */
package com.calneza.washcar.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.calneza.framework.user.UserUtil;
import com.calneza.washcar.AppTestCase;
import com.calneza.washcar.CJLActivity;
import com.calneza.washcar.R;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.login.LoginActivity;
import com.calneza.washcar.login.PwdActivity;

import org.junit.Test;

import java.util.ArrayList;

/** Change the login password, log out (menu → 设置). */
public class SettingJobsTest extends AppTestCase {
	@Test
	public void changeTheLoginPasswordThenLogInAgainWithIt() {
		CJLActivity main = mainLoggedIn();
		menu(main, "设置");
		SettingActivity setting = next(SettingActivity.class);
		ArrayList<View> row = new ArrayList<View>();
		// The 修改密码 row is looked up by its visible text, and get(0) takes the first match, so the
		// test fails with an index error if the text is missing.
		setting.getWindow().getDecorView().findViewsWithText(row, "修改密码", View.FIND_VIEWS_WITH_TEXT);
		row.get(0).performClick(); // android:onClick="password"
		PwdActivity pwd = next(PwdActivity.class);
		assertTrue(texts(pwd).contains("修改登录密码"));
		((TextView) pwd.findViewById(R.id.edt_old_pwd)).setText(PASSWORD);
		((TextView) pwd.findViewById(R.id.edt_new_pwd)).setText("abcdef");
		((TextView) pwd.findViewById(R.id.edt_confirm_pwd)).setText("abcdef");
		pwd.findViewById(R.id.txt_confirm_pwd).performClick();
		// Confirming the success dialog must lead to the login screen with the session already
		// cleared, and the next two lines check both.
		dialog("密码修改成功,请重新登录").findViewById(R.id.positiveButton).performClick();
		LoginActivity login = next(LoginActivity.class);
		assertFalse(Global.isLogin());
		((TextView) login.findViewById(R.id.login_account)).setText(PHONE);
		((TextView) login.findViewById(R.id.login_password)).setText("abcdef");
		login.findViewById(R.id.login_next).performClick();
		// The flag is polled here rather than read once, because the test waits for the login
		// answer instead of expecting it at once.
		waitFor("the login with the new password", Global::isLogin);
		next(CJLActivity.class);
	}

	@Test
	public void logOutAfterConfirmingClosesTheScreensAndOpensTheLoginScreen() {
		CJLActivity main = mainLoggedIn();
		menu(main, "设置");
		SettingActivity setting = next(SettingActivity.class);
		setting.findViewById(R.id.logout).performClick();
		dialog("是否注销登录").findViewById(R.id.positiveButton).performClick();
		next(LoginActivity.class);
		assertFalse(Global.isLogin());
		// Logging out must also remove the stored login record, not only clear the flag.
		assertNull(UserUtil.getInstance(app).loadLoginInfo());
		waitFor("the main screen to close", main::isFinishing);
	}
}
