/*
 * Exercises four parts of the settings area: clearing the image cache, dialling the service phone
 * with the debug switch kept hidden, the about page's web view, and the upgrade offer at start and
 * from settings. Version checks are watched through the private static ischecking field of
 * VersionUpgrade, read by reflection, because the main screen starts a check at launch. Dialogs
 * are taken as the newest Robolectric dialog showing a given text. Started screens are read from
 * the application's shadow.
 */
package com.calneza.washcar.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.TextView;

import com.calneza.common.define.AppGlobal;
import com.calneza.common.upgrade.VersionUpgrade;
import com.calneza.common.utils.FileUtils;
import com.calneza.washcar.AppTestCase;
import com.calneza.washcar.CJLActivity;
import com.calneza.washcar.R;
import com.calneza.washcar.about.AboutActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import service.ServiceService;

/** Settings (image cache, service phone, debug switch), the about page, the version check and upgrade. */
public class SettingsAboutUpgradeJobsTest extends AppTestCase {
	private SettingActivity settings(CJLActivity main) {
		menu(main, "设置");
		return next(SettingActivity.class);
	}

	/** Whether a version check runs (the main screen makes one at its start; another meanwhile is dropped). */
	private static boolean checking() {
		try {
			// The field is static, so getBoolean takes null for the instance; if the field is
			// renamed, the lookup ends in an AssertionError that fails the test.
			Field checking = VersionUpgrade.class.getDeclaredField("ischecking");
			checking.setAccessible(true);
			return checking.getBoolean(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void settingsClearTheImageCacheAndDialTheServicePhone() throws Exception {
		CJLActivity main = mainLoggedIn();
		// Waiting for the start-up check to end lets settings run its own check instead of having
		// it dropped, so 已是最新版 can appear.
		waitFor("the start's version check", () -> !checking());
		SettingActivity settings = settings(main);
		waitFor("the version check", () -> texts(settings).contains("已是最新版"));
		assertFalse(texts(settings).contains("开启调试")); // the debug switch stays hidden
		// A file under the cache path gives the clearing something to delete; createNewFile
		// returns false if the file already exists, and the assertion rejects that.
		File cached = new File(AppGlobal.getCachePath(), "img.png");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());

		tap(settings.getWindow().getDecorView(), "清除图片缓存");
		dialog("清除图片缓存").findViewById(R.id.positiveButton).performClick();
		waitForToast("清除成功");
		assertFalse(cached.exists());
		assertFalse(new File(FileUtils.getAppDataRoot()).exists());

		tap(settings.getWindow().getDecorView(), "联系客服");
		// getNextStartedActivity removes and returns the next recorded started intent; ACTION_DIAL
		// only opens the dialler with the number and places no call.
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008000000", dial.getDataString()); // the login record's tel
	}

	@Test
	public void theAboutPageShowsTheServersPage() {
		SettingActivity settings = settings(mainLoggedIn());
		tap(settings.getWindow().getDecorView(), "关于我们");
		AboutActivity about = next(AboutActivity.class);
		WebView page = about.findViewById(R.id.webview);
		waitFor("the page", () -> shadowOf(page).getLastLoadedUrl() != null);
		assertEquals("http://" + app.getString(R.string.APP_SERVICE_URL) + "/page/about.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(texts(about).contains("关于我们"));
	}

	/** The newest dialog once it shows this text. */
	private Dialog alert(String text) {
		// The condition is polled, so an earlier dialog, or one not yet showing the text, is
		// passed over until the newest showing dialog carries it.
		waitFor(text, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aNewVersionIsOfferedAtTheStartAndInSettingsAndDownloadedToTheInstaller() throws Exception {
		// Publishing version 2, named 2.0, before the main screen starts makes the launch check
		// find an upgrade.
		ServiceService.publishVersion(2, "2.0");
		CJLActivity main = mainLoggedIn();
		Dialog offer = alert("2.0 更新");
		assertTrue(texts(offer.getWindow().getDecorView()).containsAll(List.of("软件更新", "稍后更新", "立即更新")));
		// the description is drawn light on the alert's dark background
		assertTrue(Color.luminance(((TextView) offer.findViewById(R.id.update_description)).getCurrentTextColor()) > 0.5);
		tap(offer.getWindow().getDecorView(), "稍后更新");

		SettingActivity settings = settings(main);
		waitFor("the version check", () -> texts(settings).contains("发现新版本2.0"));
		tap(settings.getWindow().getDecorView(), "发现新版本2.0");
		tap(alert("2.0 更新").getWindow().getDecorView(), "立即更新");
		// peekNextStartedActivity looks without removing, so the getNextStartedActivity that
		// follows still gets the installer intent.
		waitFor("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(22, new File(install.getData().getPath()).length()); // the whole package
	}
}
