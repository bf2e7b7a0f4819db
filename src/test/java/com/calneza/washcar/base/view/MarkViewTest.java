/*
 * Checks how MarkView lays marks out in rows, using a MarkItem whose mark views have fixed minimum
 * widths. With a row width of 900, four 300-wide marks make two rows of two marks, each row with a
 * spacer between its marks. A 1000-wide first mark still gets a row of its own. The boolean form
 * of init keeps everything on one row. The same view is reused, and the counts after each init
 * show that the earlier rows are replaced.
 */
package com.calneza.washcar.base.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The service items, tips and amounts are laid out in rows by MarkView. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarkViewTest {

    /**
     * Plain views with a set minimum width give each mark a known width without measuring any
     * text.
     */
    static class FixedMarks extends MarkView.MarkItem<Integer> {
        FixedMarks(Context context, Integer... widths) {
            super(context, Arrays.asList(widths), null);
        }

        @Override
        public View createMarkView(Integer width) {
            View v = new View(getContext());
            v.setMinimumWidth(width);
            return v;
        }
    }

    @Test
    public void marksWrapToANewRowWhenTheRowIsFull_orAreDroppedOnASingleLine() {
        Context context = RuntimeEnvironment.getApplication();
        MarkView view = new MarkView(context);
        // Two marks and a spacer fit in 900, but a third 300-wide mark would push the row past 900
        // once the spacer is added, so a second row starts.
        view.init(900, new FixedMarks(context, 300, 300, 300, 300), null);
        assertEquals(2, view.getChildCount());
        assertEquals(3, ((LinearLayout) view.getChildAt(0)).getChildCount()); // mark, spacer, mark
        assertEquals(3, ((LinearLayout) view.getChildAt(1)).getChildCount());
        // The first row gets no top margin.
        assertEquals(0, ((LinearLayout.LayoutParams) view.getChildAt(0).getLayoutParams()).topMargin);

        // a mark wider than the row still gets a row of its own
        view.init(900, new FixedMarks(context, 1000, 300), null);
        assertEquals(2, view.getChildCount());
        // The 1000-wide mark fills row 0 alone, and the 300-wide mark goes to row 1.
        assertEquals(1, ((LinearLayout) view.getChildAt(0)).getChildCount());

        // With the flag set to true, every mark stays on a single row.
        view.init(true, 900, new FixedMarks(context, 300, 300, 300, 300), null);
        assertEquals(1, view.getChildCount());
    }
}
