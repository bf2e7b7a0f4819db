/*
 * Drives a NoticeListView with synthetic vertical drags and counts the header and footer refresh
 * callbacks its listener receives. The view is fixed at 480 by 800 before any gesture. A pull down
 * from y 100 must raise one header refresh, and a pull up must raise one footer refresh, each
 * completed before the next drag. With both pulls then disabled, the same drags must leave both
 * counts unchanged.
 */
package com.calneza.washcar.base.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The paged lists refresh by pulling down at the top and load more by pulling up at the end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeListViewTest {
    /**
     * The anonymous listener bumps these counters; they are fields because an anonymous class
     * cannot assign the test method's locals.
     */
    int headers, footers;

    @Test
    public void pullDownRefreshes_pullUpLoadsMore_eachOnlyWhileEnabled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeListView list = new NoticeListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
        list.setNoticeListViewListener(new NoticeListView.NoticeListViewListener() {
            public void onClick(View v) { }
            public void onHeaderRefresh(View view) { headers++; }
            public void onFooterRefresh(View view) { footers++; }
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) { }
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) { return false; }
        });
        // Without measure and layout the view has zero size, so touches at y 100 to 700 would fall
        // outside it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // A 600-pixel pull downward, starting with the two-row list at its top.
        drag(list, 100, 700);
        assertEquals(1, headers);
        // Each refresh is completed before the next gesture, so the disabled case below starts
        // from the same state as the enabled one.
        list.onHeaderRefreshComplete();
        drag(list, 700, 100);
        assertEquals(1, footers);
        list.onFooterRefreshComplete();

        // With both switches off, the same two drags must leave each count at one.
        list.setEnablePullTorefresh(false);
        list.setEnablePullLoadMoreDataStatus(false);
        drag(list, 100, 700);
        drag(list, 700, 100);
        assertEquals(1, headers);
        assertEquals(1, footers);
    }

    /**
     * Sends one DOWN at fromY, ten MOVEs in equal steps and an UP at toY, all at x 200, with event
     * times 10 ms apart and the UP at 200 ms; from 100 to 700 the moves land at 160, 220 and so on
     * up to 700.
     */
    void drag(View v, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, fromY, 0));
        // The step multiplies before it divides, so for 700 to 100 step 3 gives 700 + (-600 * 3) /
        // 10 = 520 exactly.
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 200, fromY + (toY - fromY) * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 200, toY, 0));
        // Measures and lays the view out again after every gesture, so the next drag or assertion
        // meets a laid-out view.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }
}
