/*
 * Both tests reach AgreementActivity from RegisterActivity through the agreement helper, which
 * waits until the title shows that the server's agreement has loaded. Accepting sends back a
 * result that ticks the register checkbox. Going back sends a result that unticks it, even if it
 * was ticked before. The cancel view opens the login screen and finishes the agreement screen at
 * once and the register screen later.
 */
package com.calneza.washcar.agreement;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calneza.washcar.AppTestCase;
import com.calneza.washcar.R;
import com.calneza.washcar.login.LoginActivity;
import com.calneza.washcar.login.RegisterActivity;

import org.junit.Test;

/** Read the registration agreement and accept it, or not. */
public class AgreementJobTest extends AppTestCase {
	@Test
	public void theAgreementFromTheRegisterScreenShowsTheServersPageAndAcceptingTicksTheBox() {
		// The first test reaches registration through the login screen's register view; the second
		// opens RegisterActivity directly with "reg" set to true.
		LoginActivity login = open(new Intent(app, LoginActivity.class));
		login.findViewById(R.id.register).performClick();
		RegisterActivity register = next(RegisterActivity.class);
		AgreementActivity agreement = agreement(register);
		// Only the end of the path is checked, so the server's host and port do not affect the
		// test.
		assertTrue(shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/page/protocol.html"));
		agreement.findViewById(R.id.txt_sure).performClick();
		// The agreement's result is handed back to the register screen, whose checkbox follows it.
		result(register, agreement);
		assertTrue(((CheckBox) register.findViewById(R.id.cb_agreement)).isChecked());
	}

	@Test
	public void backUnticksTheBoxAndDecliningLogsOut() {
		RegisterActivity register = open(new Intent(app, RegisterActivity.class).putExtra("reg", true));
		register.findViewById(R.id.cb_agreement).performClick(); // ticks the box
		AgreementActivity agreement = agreement(register);
		// The box was ticked before this; going back must untick it.
		agreement.onBackPressed();
		result(register, agreement);
		assertFalse(((CheckBox) register.findViewById(R.id.cb_agreement)).isChecked());
		// A second agreement screen is opened for the cancel path.
		agreement = agreement(register);
		agreement.findViewById(R.id.txt_cancle).performClick();
		next(LoginActivity.class);
		assertTrue(agreement.isFinishing());
		// The register screen finishes after the click returns, so the test polls for it.
		waitFor("the other screens to close", register::isFinishing);
	}

	/** Taps the agreement link and waits for the server's agreement to show. */
	AgreementActivity agreement(RegisterActivity register) {
		register.findViewById(R.id.txt_agreement).performClick();
		AgreementActivity agreement = next(AgreementActivity.class);
		TextView title = agreement.findViewById(R.id.txt_title);
		// The title only changes to this text once the server's agreement has loaded, so the
		// helper waits for it before returning.
		waitFor("the agreement", () -> "用户协议".equals(title.getText().toString()));
		return agreement;
	}
}
