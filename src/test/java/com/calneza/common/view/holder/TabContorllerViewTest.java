/*
 * Builds a TabContorllerView from a Robolectric attribute set with one tab named in the
 * attributes. It adds a second tab in code, then three pages, so the pager has one more page than
 * there are headers.
 */
package com.calneza.common.view.holder;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.calneza.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Tab headers from the layout and from code, their pages, and the header text size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xhdpi")
public class TabContorllerViewTest {

    @Test
    public void aTabAddedInCodeSelectsItself_andAPagePastTheLastHeaderCanBeShown() {
        // The header size is given in px on an xhdpi screen, where a further dp scaling would
        // double it to 60.
        TabContorllerView tabs = new TabContorllerView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.Tab_1_Text, "订单").addAttribute(R.attr.HeaderSize, "30px")
                .addAttribute(R.attr.HeaderForeground, "#ff000000").addAttribute(R.attr.HeaderSelectForeground, "#ff2f8ee9").build());
        tabs.addTab("消息", R.drawable.ic_launcher);
        assertEquals(2, tabs.getTabCount());
        assertEquals(30f, tabs.titles.get(1).getTextSize(), 0f); // pixels as given, not scaled again

        for (int i = 0; i < 3; i++)
            tabs.addPage(new View(RuntimeEnvironment.getApplication()));
        // Clicking the second header moves the selection to index 1.
        tabs.titles.get(1).performClick();
        assertEquals(1, tabs.getSelection());
        tabs.getvPager().setCurrentItem(2); // the third page has no header
        assertEquals(2, tabs.getSelection());
    }
}
