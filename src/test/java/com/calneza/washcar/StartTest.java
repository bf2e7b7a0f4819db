/*
 * Starts the app from the launcher's splash and checks which screen follows and the login state
 * that results. On a first run the welcome pages open. With a stored login the server accepts, the
 * main screen opens logged in. With a stored login the server refuses, or with no stored login,
 * the main screen opens logged out.
 */
package com.calneza.washcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calneza.framework.user.UserInfo;
import com.calneza.framework.user.UserUtil;
import com.calneza.washcar.app.WashCarSplash;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.welcome.WelComeActivity;

import org.junit.Test;

/** The launcher's splash opens the welcome pages on a first run, else the main screen. */
public class StartTest extends AppTestCase {
	@Test
	public void aFirstRunOpensTheWelcomePages() {
		assertTrue(launch() instanceof WashCarSplash);
		next(WelComeActivity.class);
	}

	@Test
	public void withAStoredLoginTheSplashLogsInAndOpensTheMainScreen() {
		mainLoggedIn();
		assertEquals("张先生", Global.getInstance().getCurrentUser().Info.real_name);
	}

	@Test
	public void aStoredLoginTheServerRefusesOpensTheMainScreenLoggedOut() {
		// This marks the first run as done, so the splash goes on to the main screen and not the
		// welcome pages.
		Global.getInstance().setFirstLogin(app);
		// The stored password here is one the server refuses, so the login fails while the main
		// screen still opens.
		UserUtil.getInstance(app).saveLoginInfo(new UserInfo<>(PHONE, "654321"));
		launch();
		next(CJLActivity.class);
		assertFalse(Global.isLogin());
	}

	@Test
	public void withoutAStoredLoginTheMainScreenOpensLoggedOut() {
		mainLoggedOut();
		assertFalse(Global.isLogin());
	}
}
