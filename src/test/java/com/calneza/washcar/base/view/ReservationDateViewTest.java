package com.calneza.washcar.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calneza.common.view.datepiker.WheelView;
import com.calneza.washcar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Reserving a wash time: the time wheel follows the date wheel through the wheel's change listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReservationDateViewTest {

    @Test
    public void laterDaysOfferEveryHalfHour_theFirstDayOnlyTimesAfterNow() throws Exception {
        ReservationDateView rd = new ReservationDateView(RuntimeEnvironment.getApplication());
        rd.initDate(null, 7);
        WheelView date = (WheelView) rd.findViewById(R.id.wv_date);
        WheelView time = (WheelView) rd.findViewById(R.id.wv_time);
        assertEquals(8, date.getAdapter().getItemsCount());

        date.setCurrentItem(2);
        assertEquals(48, time.getAdapter().getItemsCount());
        time.setCurrentItem(-1);    // later days wrap round: one above 00:00 is 23:30
        assertTrue(rd.getDateTime(), rd.getDateTime().endsWith(" 23:30"));

        date.setCurrentItem(0);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date now = new Date();
        for (int i = 0; i < time.getAdapter().getItemsCount(); i++) {
            time.setCurrentItem(i);
            assertTrue(rd.getDateTime(), f.parse(rd.getDateTime()).after(now));
        }
    }
}
