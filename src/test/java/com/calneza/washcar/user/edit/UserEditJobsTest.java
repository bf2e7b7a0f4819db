/*
 * Drives each field editor (name, phone, gender, birthday) directly: the user centre is opened as
 * usual, then started for result with the intent from UserEditActivity.edit and request code 3. An
 * editor saves through its header's 保存 button, or at once in the birthday picker, and must finish
 * with RESULT_OK. saved then passes that result back to the user centre and reads the current user
 * from Global.
 */
package com.calneza.washcar.user.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calneza.common.view.datepiker.WheelView;
import com.calneza.washcar.AppTestCase;
import com.calneza.washcar.CJLActivity;
import com.calneza.washcar.R;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.user.UserDetail;
import com.calneza.washcar.user.UserActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The profile field editors, each started with the intent UserEditActivity.edit builds, as
 * the user centre would for its REQUESTCODE_EDIT (3), save their field through edituser.
 */
public class UserEditJobsTest extends AppTestCase {
	/**
	 * The user centre of the running test, set by edit; saved hands the editor's result to it, so
	 * edit must run first.
	 */
	private UserActivity user;

	private <T extends UserEditActivity> T edit(int column, Class<T> editor) {
		CJLActivity main = mainLoggedIn();
		main.findViewById(R.id.header_right).performClick();
		main.findViewById(R.id.menu_info).performClick();
		user = next(UserActivity.class);
		// Starting the editor for result from the user centre lets saved deliver the editor's
		// result there under request code 3.
		user.startActivityForResult(UserEditActivity.edit(user, column), 3);
		return next(editor);
	}

	/** Taps the header's 保存 (android:onClick saveUser). */
	private static void save(Activity editor) {
		TextView header = editor.findViewById(R.id.titleTv);
		ViewGroup bar = (ViewGroup) header.getParent();
		// The button is found among the title bar's children by its text; each child is cast to
		// TextView, so a child of any other type throws ClassCastException.
		for (int i = 0; i < bar.getChildCount(); i++)
			if ("保存".equals(((TextView) bar.getChildAt(i)).getText().toString()))
				bar.getChildAt(i).performClick();
	}

	/** Waits for the editor to close with the saved user and hands its result to the user centre. */
	private UserDetail saved(UserEditActivity editor) {
		waitFor("the field to be saved", editor::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		result(user, editor);
		return Global.getInstance().getCurrentUser().Info;
	}

	@Test
	public void theNameEditorSavesTheNickname() {
		NameEditActivity editor = edit(UserEditActivity.EDIT_NAME, NameEditActivity.class);
		EditText name = editor.findViewById(R.id.user_edt_content);
		assertEquals("张先生", name.getText().toString());
		name.setText("李先生");
		save(editor);
		assertEquals("李先生", saved(editor).real_name);
		assertTrue(texts(user).contains("李先生"));
	}

	@Test
	public void theTelEditorSavesThePhone() {
		TelEditActivity editor = edit(UserEditActivity.EDIT_PHONE, TelEditActivity.class);
		((EditText) editor.findViewById(R.id.user_edt_content)).setText("13900139000");
		save(editor);
		assertEquals("13900139000", saved(editor).phone_tel);
		assertTrue(texts(user).contains("13900139000"));
	}

	@Test
	public void theGenderEditorMapsItsButtonsCrossed() {
		GenderEditActivity editor = edit(UserEditActivity.EDIT_SEX, GenderEditActivity.class);
		// the seed's user is 1 (男): the first button
		assertTrue(((RadioButton) editor.findViewById(R.id.radio0)).isChecked());
		((RadioButton) editor.findViewById(R.id.radio1)).setChecked(true);
		save(editor);
		assertEquals(0, saved(editor).gender);
		assertTrue(texts(user).contains("保密"));
	}

	@Test
	public void theBirthdayEditorSavesThePickedDateAtOnce() {
		BirthEditActivity editor = edit(UserEditActivity.EDIT_BIRTHDAY, BirthEditActivity.class);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		WheelView year = picker.findViewById(com.calneza.common.R.id.year);
		// Moving the year wheel one item on from the seed's 1990-01-01 gives 1991-01-01, and the
		// picker's positive button saves with no 保存 tap.
		year.setCurrentItem(year.getCurrentItem() + 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		saved(editor);
		assertTrue(texts(user).contains("1991-01-01"));
	}
}
