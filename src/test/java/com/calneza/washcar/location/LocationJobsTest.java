/*
 * Drives the location picker from the main map, with GeoCoder seeded before each test with two
 * places in Beijing and a similarly named one in Shanghai. Each test goes from the main screen's
 * place bubble into CJLLocationActivity. From there it picks a place by search or by common
 * address, or leaves by back. It then checks the bubble text, and for a search the longitude in
 * Global.locationInfo, after the result reaches the main screen. The Shanghai entry lets the
 * search tests expect that suggestions and searches leave it out.
 */
package com.calneza.washcar.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.calneza.washcar.AppTestCase;
import com.calneza.washcar.CJLActivity;
import com.calneza.washcar.R;
import com.calneza.washcar.address.manager.CommonAddressActivity;
import com.calneza.washcar.base.define.Global;

import org.junit.Before;
import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/** The wash location is chosen on CJLLocationActivity (map centre, place search, common and past addresses). */
public class LocationJobsTest extends AppTestCase {

	@Before
	public void places() {
		// Each place has a name, a latitude, a longitude and address parts; the parts joined give
		// the full address shown, e.g. 北京市北京市东城区东长安街1号.
		GeoCoder.addPlace("天安门", 39.915, 116.404, "北京市", "北京市", "东城区", "东长安街", "1号");
		GeoCoder.addPlace("王府井百货", 39.914, 116.411, "北京市", "北京市", "东城区", "王府井大街", "255号");
		GeoCoder.addPlace("王府井小吃街", 31.231, 121.475, "上海市", "上海市", "黄浦区", "南京东路", "100号");
	}

	/** The main screen, located and offering its service items. */
	private CJLActivity main() {
		// The enabled wash button is taken as the sign that the service items for the located
		// place have loaded.
		CJLActivity main = mainLoggedIn();
		View wash = main.findViewById(R.id.txt_wash_car);
		waitFor("the service items", wash::isEnabled);
		return main;
	}

	/**
	 * The current text of the place bubble on the main screen.
	 */
	private static String bubble(CJLActivity main) {
		return ((TextView) main.findViewById(R.id.location_address)).getText().toString();
	}

	/** Taps the place bubble on the main map and waits for the centre of the map to be listed. */
	private CJLLocationActivity choose(CJLActivity main) {
		// The bubble is found on the map view by its own current text.
		tap(main.findViewById(R.id.map_view), bubble(main));
		CJLLocationActivity location = next(CJLLocationActivity.class);
		ListView points = location.findViewById(R.id.lv_point);
		// The list is non-empty once the map centre has been listed.
		waitFor("the map centre", () -> points.getCount() > 0);
		return location;
	}

	private static View row(ListView list, int position) {
		// Asks the adapter for a new row view with no recycled view, rather than reading a
		// laid-out child of the list.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void searchAPlaceAndPickIt() {
		CJLActivity main = main();
		CJLLocationActivity location = choose(main);
		// The centre is 天安门, listed with both its short and its full address.
		assertTrue(texts(location).containsAll(java.util.List.of("我的位置", "东长安街1号", "北京市北京市东城区东长安街1号")));
		((EditText) location.findViewById(R.id.search)).setText("王府井");
		waitFor("the suggestions", () -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
		PopupWindow suggestions = shadowOf(app).getLatestPopupWindow();
		ListView keys = suggestions.getContentView().findViewById(R.id.sres_listview);
		assertEquals(1, keys.getCount()); // the one in Shanghai is not offered
		row(keys, 0).performClick();
		ListView points = location.findViewById(R.id.lv_point);
		// Picking the suggestion searches for it and lists the place under its short address.
		waitFor("the place found", () -> texts(location).contains("王府井大街255号"));
		row(points, 0).performClick();
		assertTrue(location.isFinishing());
		result(main, location);
		assertEquals("王府井大街255号", bubble(main));
		// Longitude 116.411 belongs to 王府井百货, so the global location moved too, not only the text.
		assertEquals(116.411, Global.locationInfo.lng, 0.0001);
		waitFor("the service items for the place", () -> main.findViewById(R.id.txt_wash_car).isEnabled());
		// the place is kept in the history of common addresses
		choose(main).findViewById(R.id.txt_header_right).performClick();
		// The history lists the picked place under its full joined address.
		CommonAddressActivity addresses = next(CommonAddressActivity.class);
		assertTrue(texts(addresses).contains("北京市北京市东城区王府井大街255号"));
	}

	@Test
	public void pickACommonAddress() {
		CJLActivity main = main();
		CJLLocationActivity location = choose(main);
		location.findViewById(R.id.txt_header_right).performClick(); // 常用地址
		CommonAddressActivity addresses = next(CommonAddressActivity.class);
		tap(addresses.getWindow().getDecorView(), "北京市东城区东长安街");
		result(location, addresses);
		assertTrue(location.isFinishing());
		result(main, location);
		// The bubble shows the common address exactly as it was listed.
		assertEquals("北京市东城区东长安街", bubble(main));
	}

	@Test
	public void backKeepsTheCentreOfTheMap() {
		CJLActivity main = main();
		CJLLocationActivity location = choose(main);
		// Back without a pick still leaves the main bubble showing the centre's short address.
		location.findViewById(R.id.headerBack).performClick();
		result(main, location);
		assertEquals("东长安街1号", bubble(main));
	}

	@Test
	public void searchesThatFindNothingSaySo() {
		CJLLocationActivity location = choose(main());
		EditText search = location.findViewById(R.id.search);
		search.setText("小吃街"); // only in Shanghai
		// Typing alone asks for suggestions; with none in the city the toast 没有数据 appears.
		waitForToast("没有数据");
		search.setText("火星");
		location.findViewById(R.id.txt_header_right).performClick(); // 搜索
		// An explicit search that finds nothing raises a different toast from the one for empty
		// suggestions.
		waitForToast("没有找到查找的地址");
	}
}
