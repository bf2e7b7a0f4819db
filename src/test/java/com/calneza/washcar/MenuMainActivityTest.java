/*
 * Checks two things the main screen gets from its base: the left menu and the prompt shown when
 * location is off. The first test drives one CJLActivity through several steps. It opens the menu
 * from the header's right view, closes it with the back key, reopens it and closes it with a touch
 * past its right edge, reopens it and checks that a touch inside keeps it open, then picks a row.
 * The second test turns off both location providers before the screen opens, so the location
 * prompt is the latest dialog.
 */
package com.calneza.washcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calneza.washcar.order.OrderListActivtiy;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** What the main screen's base gives it: the left menu, and the location check. */
public class MenuMainActivityTest extends AppTestCase {

	@Test
	public void avatarOpensTheMenu_backATapBesideItOrAPickedRowCloseIt() {
		CJLActivity main = mainLoggedIn();
		View menu = main.findViewById(R.id.id_left_menu);
		// The menu starts hidden on a logged-in main screen.
		assertEquals(View.GONE, menu.getVisibility());

		main.findViewById(R.id.header_right).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		// back closes the menu only: no exit dialog
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, menu.getVisibility());
		// No dialog appeared at all, so the menu used up the back press.
		assertNull(ShadowDialog.getLatestDialog());

		main.findViewById(R.id.header_right).performClick();
		host();
		// a tap on the map beside the menu closes it and goes no further
		float x = menu.getWidth() + 10, y = main.getWindow().getDecorView().getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		assertEquals(View.GONE, menu.getVisibility());
		// a tap inside leaves it open
		main.findViewById(R.id.header_right).performClick();
		host();
		// x = 10 lies inside the menu's width, so this touch hits the menu and not the map.
		main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
		assertEquals(View.VISIBLE, menu.getVisibility());

		// "我的洗车单" opens the order list and the menu closes
		ListView rows = (ListView) menu.findViewById(R.id.menu_list);
		// Position 1 is the second row, and the child view is fetched at the same index; the two
		// match only while the list is not scrolled.
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		assertEquals(OrderListActivtiy.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, menu.getVisibility());
	}

	@Test
	public void withLocationOffTheMainScreenAsksToTurnItOn() {
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Both the GPS and network providers are turned off, so neither one can supply a location
		// when the screen checks.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		mainLoggedOut();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("定位服务未开启", ((TextView) ask.findViewById(R.id.title)).getText().toString());
		// The positive button should start the system's location source settings screen.
		ask.findViewById(R.id.positiveButton).performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}
}
