package com.calneza.washcar.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calneza.washcar.AppTestCase;
import com.calneza.washcar.CJLActivity;
import com.calneza.washcar.R;
import com.calneza.washcar.base.define.Global;

import org.junit.Test;

/**
 * A position screen opened with navigation (nothing in the app asks for it) shows 导航
 * (android:onClick navi), which hands the route from the device's position to BNavigatorActivity.
 */
public class PositionJobsTest extends AppTestCase {
	@Test
	public void naviHandsTheRouteToTheNavigator() {
		CJLActivity main = mainLoggedIn();
		waitFor("the device's position", () -> Global.locationInfo != null);
		PositionActivity.open(main, PositionActivity.class, "京A12345", "北京市西城区西长安街2号", "", 116.39, 39.91, true);
		PositionActivity position = next(PositionActivity.class);
		View navi = position.findViewById(R.id.btn_navi);
		assertEquals(View.VISIBLE, navi.getVisibility());
		navi.performClick();
		Intent route = shadowOf(app).peekNextStartedActivity();
		next(BNavigatorActivity.class);
		assertEquals(Global.locationInfo.lng, route.getDoubleExtra("start_x", 0), 0);
		assertEquals(116.39, route.getDoubleExtra("end_x", 0), 0);
		assertEquals(39.91, route.getDoubleExtra("end_y", 0), 0);
		// without a name the end is labelled by its address
		assertEquals("北京市西城区西长安街2号", route.getStringExtra("end_name"));
	}
}
