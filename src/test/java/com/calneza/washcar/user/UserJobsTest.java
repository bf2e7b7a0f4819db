/*
 * Edits the profile that UserActivity shows: the nickname and gender in popup editors, the
 * birthday in a wheel date dialog, and the avatar by a gallery pick, with and without a crop step.
 * Each test opens the profile from the main screen's menu, taps list rows found by their text, and
 * checks saved values on the screen or in the current user that Global holds.
 */
package com.calneza.washcar.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calneza.common.view.datepiker.WheelView;
import com.calneza.washcar.AppTestCase;
import com.calneza.washcar.CJLActivity;
import com.calneza.washcar.R;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.user.UserDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** My profile: avatar, nickname, birthday and gender, saved with edituser. */
public class UserJobsTest extends AppTestCase {
	private UserActivity profile() {
		CJLActivity main = mainLoggedIn();
		main.findViewById(R.id.header_right).performClick(); // the menu
		main.findViewById(R.id.menu_info).performClick();
		return next(UserActivity.class);
	}

	/** Taps the profile row with this title. */
	private void row(UserActivity profile, String title) {
		ListView list = profile.findViewById(R.id.list);
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).contains(title)) {
				list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
				host();
				return;
			}
		throw new AssertionError("no row " + title);
	}

	private PopupWindow editor(UserActivity profile, String title) {
		row(profile, title);
		// The editor is taken as the latest popup window Robolectric recorded, so it has to be the
		// one the row tap just opened.
		return shadowOf(app).getLatestPopupWindow();
	}

	@Test
	public void theNicknameGenderBirthdayAndAvatarAreSaved() throws Exception {
		UserActivity profile = profile();
		// Texts 2 to 12 of the screen are the rows' titles and values; the subList end of 13 is
		// exclusive, which gives these 11 strings.
		assertEquals(List.of("个人头像", "昵称", "张先生", "生日", "1990-01-01", "性别", "男", "电话", "13800138000", "等级", "普通会员"),
				texts(profile).subList(2, 13));
		PopupWindow pop = editor(profile, "昵称");
		((TextView) pop.getContentView().findViewById(R.id.edt_nickname)).setText("张三");
		pop.getContentView().findViewById(R.id.ok_btn).performClick();
		waitFor("the nickname", () -> texts(profile).contains("张三"));

		pop = editor(profile, "性别");
		pop.getContentView().findViewById(R.id.rb_famale).performClick();
		pop.getContentView().findViewById(R.id.ok_btn).performClick();
		waitFor("the gender", () -> texts(profile).contains("女"));

		row(profile, "生日");
		// The year wheel counts from 1940, so item 1992 - 1940 is 1992. Day item 30 is the 31st,
		// and choosing February last must bring it down to the 29th, since 1992 is a leap year.
		Dialog date = ShadowDialog.getLatestDialog();
		((WheelView) date.findViewById(R.id.year)).setCurrentItem(1992 - 1940);
		((WheelView) date.findViewById(R.id.day)).setCurrentItem(30);
		((WheelView) date.findViewById(R.id.month)).setCurrentItem(1); // the 31st becomes February's last day
		tap(date.getWindow().getDecorView(), "确定");
		waitFor("the birthday", () -> texts(profile).contains("1992-02-29"));

		row(profile, "个人头像");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册设置
		pictureApp(profile); // the gallery
		pictureApp(profile); // the crop
		UserDetail me = Global.getInstance().getCurrentUser().Info;
		waitFor("the avatar", () -> me.avatar.startsWith("upload/"));
		// The nickname saved above is stored as real_name, and gender 2 is the 女 picked above;
		// saving the avatar must keep both.
		assertEquals("张三", me.real_name); // the server's record, kept
		assertEquals(2, me.gender);
	}

	@Test
	public void withNoCropAppTheAvatarIsSavedUncropped() throws Exception {
		UserActivity profile = profile();
		row(profile, "个人头像");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册设置
		// With checkActivities(true), Robolectric throws when no activity answers an intent, so
		// the crop screen cannot start and the app has to save the picture uncropped.
		shadowOf(app).checkActivities(true); // from here on, a screen no app answers fails to start
		pictureApp(profile); // the gallery
		UserDetail me = Global.getInstance().getCurrentUser().Info;
		waitFor("the avatar", () -> me.avatar.startsWith("upload/"));
	}

	@Test
	public void anEmptyNicknameIsNotSaved() {
		UserActivity profile = profile();
		PopupWindow pop = editor(profile, "昵称");
		((TextView) pop.getContentView().findViewById(R.id.edt_nickname)).setText("");
		pop.getContentView().findViewById(R.id.ok_btn).performClick();
		waitForToast("请输入昵称后修改");
		assertTrue(pop.isShowing());
	}
}
