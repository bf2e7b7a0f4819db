/*
 * Both tests log in first and only then mark the phone's account as logged in elsewhere, so the
 * main screen's own login still succeeds. They then open the wallet from the menu, whose request
 * meets the refusal and shows the re-login dialog. Taking the positive button must open the login
 * screen and clear both the login flag and the stored login info. Taking the negative button must
 * stop PushService and finish both the main screen and the wallet.
 */
package com.calneza.washcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.calneza.framework.user.UserUtil;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.login.LoginActivity;
import com.calneza.washcar.push.service.PushService;
import com.calneza.washcar.wallet.DiWalletActivity;

import org.junit.Test;

import service.ServiceService;

/** Once the account logs in on another device, the next request offers a new login (MainApp's dialog). */
public class ReloginJobTest extends AppTestCase {
	@Test
	public void loggedInElsewhereTheNextRequestOffersANewLogin() throws Exception {
		CJLActivity main = mainLoggedIn();
		ServiceService.loginElsewhere(PHONE);
		menu(main, "小厮钱包");
		next(DiWalletActivity.class);
		// The dialog is found by the start of its text; the positive button here means accepting
		// the new login.
		dialog("当前帐号在其他设备登录,").findViewById(R.id.positiveButton).performClick();
		next(LoginActivity.class);
		assertFalse(Global.isLogin());
		assertNull(UserUtil.getInstance(app).loadLoginInfo());
	}

	@Test
	public void cancellingTheNewLoginStopsPushAndClosesTheApp() throws Exception {
		CJLActivity main = mainLoggedIn();
		ServiceService.loginElsewhere(PHONE);
		menu(main, "小厮钱包");
		DiWalletActivity wallet = next(DiWalletActivity.class);
		dialog("当前帐号在其他设备登录,").findViewById(R.id.negativeButton).performClick();
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Finishing happens after the click returns, so the test polls for it instead of asserting
		// at once.
		waitFor("the app's screens to close", () -> main.isFinishing() && wallet.isFinishing());
	}
}
