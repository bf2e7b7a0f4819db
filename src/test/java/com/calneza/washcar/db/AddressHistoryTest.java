/*
 * Saves seven addresses for user 7 through AddressDataHelper and reads the history back. It checks
 * that only the five newest remain, newest first, with every field intact, and that the table
 * itself has shrunk to five rows.
 */
package com.calneza.washcar.db;

import static org.junit.Assert.assertEquals;


import com.calneza.washcar.AppTestCase;
import com.calneza.washcar.base.address.AddressResult;
import com.calneza.washcar.base.define.Global;

import org.junit.Test;

import java.util.List;

/** The chosen and ordered locations are kept in SQLite; the history keeps the newest five. */
public class AddressHistoryTest extends AppTestCase {

    @Test
    public void historyKeepsTheNewestFiveNewestFirst() {
        // The same uid is then passed to GetAddressList, so the saves and the read refer to one
        // user.
        Global.UID = 7;
        AddressDataHelper helper = new AddressDataHelper(app);
        for (int i = 1; i <= 7; i++) {
            AddressResult r = new AddressResult();
            r.ca_address = "地址" + i;
            r.ca_name = "地点" + i;
            // Address i gets latitude 30+i and longitude 120+i, so the oldest survivor, i = 3,
            // must read back 33.0 and 123.0.
            r.ca_lat = 30 + i;
            r.ca_lng = 120 + i;
            r.city = "杭州市";
            helper.SaveAddressResult(r);
        }
        List<AddressResult> list = helper.GetAddressList(Global.UID);
        assertEquals(5, list.size());
        assertEquals("地址7", list.get(0).ca_address);
        assertEquals("地点3", list.get(4).ca_name);
        assertEquals(33.0, list.get(4).ca_lat, 0);
        assertEquals(123.0, list.get(4).ca_lng, 0);
        assertEquals("杭州市", list.get(4).city);
        // the older two are gone from the table too
        assertEquals(Long.valueOf(5), helper.getCount(0));
        helper.Close();
    }
}
