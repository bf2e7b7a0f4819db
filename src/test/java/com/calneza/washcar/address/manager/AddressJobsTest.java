/*
 * Covers the my-addresses screen reached from the main menu. Its favourite and common rows come
 * from the logged-in user's record, and its history rows come from the on-device address table.
 * The first test registers a geocoder place, adds it as a favourite through the map screen's
 * result, and checks that the user record holds it with a server id and that the list shows it. It
 * then deletes the only common address. The second test saves a history row before the screen
 * opens and deletes it there.
 */
package com.calneza.washcar.address.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.calneza.washcar.AppTestCase;
import com.calneza.washcar.R;
import com.calneza.washcar.base.address.AddressResult;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.db.AddressDataHelper;
import com.calneza.washcar.location.CJLLocationActivity;

import org.junit.Test;

import java.util.List;

/** My addresses: common and favourite ones from the login record, the local history; add on the map, delete. */
public class AddressJobsTest extends AppTestCase {
	/**
	 * Each test calls this, so every test starts from a fresh login and a freshly opened screen.
	 */
	private CommonAddressActivity myAddresses() {
		menu(mainLoggedIn(), "常用地址");
		return next(CommonAddressActivity.class);
	}

	@Test
	public void aFavouriteIsAddedOnTheMapAndACommonAddressDeleted() {
		// The place is registered before the map screen opens, so the map's search around its
		// centre can find it.
		GeoCoder.addPlace("王府井", 39.915, 116.404, "北京市", "北京市", "东城区", "王府井大街", "88号");
		CommonAddressActivity addresses = myAddresses();
		// The sections always come in the order favourite, common, history; subList(2, 8) skips
		// the window's first two texts.
		assertEquals(List.of("我喜欢", "添加我喜欢的地址", "常用", "北京市东城区东长安街", "添加常用地址", "历史"),
				texts(addresses).subList(2, 8));

		tap(addresses.getWindow().getDecorView(), "添加我喜欢的地址");
		CJLLocationActivity map = next(CJLLocationActivity.class); // the point at the map's centre
		waitFor("the places", () -> texts(map).contains("王府井大街88号"));
		tap(map.getWindow().getDecorView(), "王府井大街88号");
		// This hands the map screen's result back to the addresses screen, which sends the new
		// favourite to the server.
		result(addresses, map);
		waitForToast("添加成功");
		List<AddressResult> like = Global.getInstance().getCurrentUser().Info.Addr_like;
		assertEquals("我喜欢", like.get(0).ca_type);
		assertTrue(like.get(0).ca_tid > 0); // the server's id, which a delete sends
		// The new favourite row sits between the section heading and its add row, which pushes the
		// later texts down by one.
		assertEquals(List.of("我喜欢", like.get(0).ca_address, "添加我喜欢的地址", "常用"), texts(addresses).subList(2, 6));

		((ListView) addresses.findViewById(R.id.common_list)).getChildAt(0).performLongClick();
		Dialog delete = dialog("删除");
		assertTrue(texts(delete.getWindow().getDecorView()).contains("是否删除天安门"));
		delete.findViewById(R.id.positiveButton).performClick();
		waitForToast("删除地址成功");
		assertTrue(Global.getInstance().getCurrentUser().Info.Addr_use.isEmpty());
		// Both the favourite heading and the added favourite are still there, so the common
		// section now starts at index 5.
		assertEquals(List.of("常用", "添加常用地址", "历史"), texts(addresses).subList(5, 8));
	}

	@Test
	public void theHistoryIsKeptOnTheDeviceAndARowDeletedThere() {
		AddressResult place = new AddressResult(116.41, 39.92, "北京市东城区王府井大街88号", "王府井");
		AddressDataHelper history = new AddressDataHelper(app);
		history.SaveAddressResult(place); // picked on an earlier run
		CommonAddressActivity addresses = myAddresses();
		// With no favourite and one common address, the history heading falls at index 7, followed
		// by the row's name and then its address.
		assertEquals(List.of("历史", "王府井", "北京市东城区王府井大街88号"), texts(addresses).subList(7, 10));
		((ListView) addresses.findViewById(R.id.history_list)).getChildAt(0).performLongClick();
		dialog("删除地址").findViewById(R.id.positiveButton).performClick();
		host();
		// Once the row is deleted, the history heading is the window's last text.
		assertEquals("历史", texts(addresses).get(texts(addresses).size() - 1));
		assertTrue(history.GetAddressList().isEmpty());
		history.Close();
	}
}
