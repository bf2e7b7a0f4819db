/*
 * Saves two addresses into the on-device address database, then opens the list directly through
 * AddressListActivty.open. It long-presses the top row to delete it and taps the remaining row to
 * return it. Row 0 shows the address saved second, so after the delete only the first one is left.
 * That address comes back in the "fromlist" extra with RESULT_OK.
 */
package com.calneza.washcar.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.calneza.washcar.AppTestCase;
import com.calneza.washcar.CJLActivity;
import com.calneza.washcar.R;
import com.calneza.washcar.base.address.AddressResult;
import com.calneza.washcar.db.AddressDataHelper;

import org.junit.Test;

/** The local address list (opened by nothing; its own open(...)) returns a tapped address and deletes a long-pressed one. */
public class AddressListJobsTest extends AppTestCase {
	@Test
	public void picksOrDeletesALocalAddress() {
		CJLActivity main = mainLoggedIn();
		// the places of two earlier washes, kept on the device
		AddressDataHelper db = new AddressDataHelper(app);
		for (String place : new String[] { "北京市东城区东长安街1号", "北京市西城区西长安街2号" })
			db.SaveAddressResult(new AddressResult(116.4, 39.9, place, place));
		AddressListActivty.open(main);
		AddressListActivty list = next(AddressListActivty.class);
		ListView rows = list.findViewById(R.id.lv_address);
		assertTrue(texts(list).contains("北京市西城区西长安街2号"));

		// Row 0 holds the address saved last, as the confirmation message below confirms.
		rows.getChildAt(0).performLongClick();
		Dialog confirm = dialog("删除地址");
		assertEquals("是否删除地址:北京市西城区西长安街2号", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
		confirm.findViewById(R.id.positiveButton).performClick();
		host();
		assertEquals(1, rows.getCount());
		// The delete reaches the database as well as the list on screen.
		assertEquals(1, db.GetAddressList().size());
		// The helper is closed here because the database is no longer read after this point.
		db.Close();

		rows.getChildAt(0).performClick();
		// A tap on a row finishes the list with the picked address as its result.
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals("北京市东城区东长安街1号", ((AddressResult) shadowOf(list).getResultIntent().getSerializableExtra("fromlist")).ca_address);
	}
}
