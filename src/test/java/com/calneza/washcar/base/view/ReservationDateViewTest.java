/*
 * Checks how ReservationDateView fills its date and time wheels from a current time that the test
 * sets through SystemClock before the view is built. openAt moves today's calendar to a chosen
 * hour and minute and opens the view for seven days with nothing saved. The tests then read the
 * wheels' adapters and move the date wheel to see the time wheel refilled. One test opens just
 * after midnight and the other just after 23:00.
 */
package com.calneza.washcar.base.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;

import com.calneza.common.view.datepiker.WheelView;
import com.calneza.washcar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Reserving a wash time: the time wheel follows the date wheel through the wheel's change listener.
 * The view is instrumented so that its clock (System.currentTimeMillis) is the host's, which the test sets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.calneza.washcar.base.view.ReservationDateView")
public class ReservationDateViewTest {

    /** The view as the order screen opens it, a week ahead with nothing saved, at hour:minute of now's day. */
    private ReservationDateView openAt(Calendar now, int hour, int minute) {
        // Only the hour and minute change; the date stays today's, and the seconds and
        // milliseconds stay those of Calendar.getInstance().
        now.set(Calendar.HOUR_OF_DAY, hour);
        now.set(Calendar.MINUTE, minute);
        SystemClock.setCurrentTimeMillis(now.getTimeInMillis());
        ReservationDateView rd = new ReservationDateView(RuntimeEnvironment.getApplication());
        rd.initDate(null, 7);
        return rd;
    }

    @Test
    public void laterDaysOfferEveryHalfHour_todayOnlyTimesAfterNow_evenJustAfterMidnight() throws Exception {
        Calendar now = Calendar.getInstance();
        ReservationDateView rd = openAt(now, 0, 23);
        WheelView date = (WheelView) rd.findViewById(R.id.wv_date);
        WheelView time = (WheelView) rd.findViewById(R.id.wv_time);
        // Eight items: today plus the seven days asked for in openAt.
        assertEquals(8, date.getAdapter().getItemsCount());
        assertEquals("今日", date.getAdapter().getItem(0));
        // At 00:23 today's first slot is 01:00, not 00:30.
        assertEquals("01:00", time.getAdapter().getItem(0));
        // getDateTime joins the selected day as yyyy-MM-dd with the selected time, here today's
        // date followed by 01:00.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()) + " 01:00", rd.getDateTime());

        date.setCurrentItem(2);
        // 48 slots is every half hour of a whole day, 24 × 2, from 00:00 to 23:30.
        assertEquals(48, time.getAdapter().getItemsCount());
        assertEquals("00:00", time.getAdapter().getItem(0));
        time.setCurrentItem(-1);    // later days wrap round: one above 00:00 is 23:30
        assertEquals("23:30", rd.getTime().val);

        // Going back to today brings back the shortened list, which still starts at 01:00 and ends
        // at 23:30.
        date.setCurrentItem(0);
        assertEquals("01:00", time.getAdapter().getItem(0));
        assertEquals("23:30", time.getAdapter().getItem(time.getAdapter().getItemsCount() - 1));
    }

    @Test
    public void after23TheFirstDayIsTomorrowAndKeepsTheWholeDayWhenScrolledBackTo() throws Exception {
        Calendar now = Calendar.getInstance();
        ReservationDateView rd = openAt(now, 23, 10);
        WheelView date = (WheelView) rd.findViewById(R.id.wv_date);
        WheelView time = (WheelView) rd.findViewById(R.id.wv_time);
        // At 23:10 the first date item is 明日, which the test's name calls tomorrow, and it offers
        // the full day.
        assertEquals("明日", date.getAdapter().getItem(0));
        assertEquals(48, time.getAdapter().getItemsCount());
        assertEquals("00:00", time.getAdapter().getItem(0));

        // Moving away and back checks that returning to the first item still gives all 48 slots
        // rather than a list cut at the current time.
        date.setCurrentItem(2);
        date.setCurrentItem(0);
        assertEquals(48, time.getAdapter().getItemsCount());
        assertEquals("00:00", time.getAdapter().getItem(0));
        assertEquals("23:30", time.getAdapter().getItem(47));
        // Calendar.add rolls the month and year over, so the expected date stays correct on the
        // last day of a month.
        now.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()) + " 00:00", rd.getDateTime());
    }
}
