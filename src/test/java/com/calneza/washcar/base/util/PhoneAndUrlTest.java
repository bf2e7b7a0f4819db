package com.calneza.washcar.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.calneza.washcar.AppTestCase;
import com.calneza.washcar.base.define.Global;

import org.junit.Test;

/** Registration and the pay password ask for a mobile number; server paths become resource URLs. */
public class PhoneAndUrlTest extends AppTestCase {

    @Test
    public void isPhoneAcceptsElevenDigitMobileNumbersOnly() {
        assertTrue(DbcSbcUtils.isPhone("13800000000"));
        assertTrue(DbcSbcUtils.isPhone("18912345678"));
        assertFalse(DbcSbcUtils.isPhone("1380000000"));     // ten digits
        assertFalse(DbcSbcUtils.isPhone("138000000001"));   // twelve
        assertFalse(DbcSbcUtils.isPhone("23800000000"));    // not a mobile prefix
        assertFalse(DbcSbcUtils.isPhone("12800000000"));
        assertFalse(DbcSbcUtils.isPhone("1380000000a"));
        assertFalse(DbcSbcUtils.isPhone(" 13800000000"));
    }

    @Test
    public void realUrlPrefixesTheResourceSite_andIsNeverNull() {
        Global.getInstance().setResourcesUrl("http://127.0.0.1:18090/");
        assertEquals("http://127.0.0.1:18090/upload/a.png", ImageUrl.getRealUrl("upload/a.png"));
        assertEquals("http://cdn/x.png", ImageUrl.getRealUrl("http://cdn/x.png"));
        // the washer list compares getRealUrl(avatar) with a view tag, also for washers without an avatar
        assertEquals("", ImageUrl.getRealUrl(null));
    }
}
