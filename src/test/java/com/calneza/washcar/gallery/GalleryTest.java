/*
 * Tests two gallery behaviours under Robolectric's main looper, whose clock moves only when the
 * test idles it for a set time. The ad banner, built on a bare activity with three blank ads, must
 * advance one item at each of two timed steps. The welcome screen of a first launch must move
 * exactly one page per fling, forward and then back.
 */
package com.calneza.washcar.gallery;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ImageView;

import com.calneza.common.result.BaseResult;
import com.calneza.washcar.AppTestCase;

import com.calneza.framework.gallery.GalleryAutoScroll;
import com.calneza.framework.gallery.TimerGallery;
import com.calneza.washcar.R;
import com.calneza.washcar.advertising.AdvertisingResult;
import com.calneza.washcar.welcome.WelComeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;

/** The ad banner turns by itself; the first-run guide turns one page per swipe. */
public class GalleryTest extends AppTestCase {

    @Test
    public void adBannerAdvancesByItselfOnceShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryAutoScroll banner = new GalleryAutoScroll(activity);
        // Three blank ads give positions 0 to 2 to advance through, and the fill listener below
        // gives each the same drawable.
        banner.setValue(Arrays.asList(new AdvertisingResult(), new AdvertisingResult(), new AdvertisingResult()));
        banner.setOnFillDataListener(new GalleryAutoScroll.OnSetItemValueListener() {
            @Override
            public void setItemValue(ImageView pic, BaseResult data) {
                pic.setImageResource(R.drawable.default_vhc_pic);   // the ad screen shows this until the picture loads
            }
        });
        activity.setContentView(banner);   // nothing calls onResume/start: showing it is enough
        TimerGallery gallery = (TimerGallery) banner.findViewById(R.id.banner_gallery);
        // Runs only what is already due without moving the clock, so position 0 is checked before
        // any timed step.
        ShadowLooper.idleMainLooper();
        assertEquals(0, gallery.getSelectedItemPosition());
        // The test expects one move within the first 4 s and a second within the next 3 s, 7 s in
        // all.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(1, gallery.getSelectedItemPosition());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(2, gallery.getSelectedItemPosition());
    }

    @Test
    public void welcomePagesTurnOnePagePerSwipe() {
        launch();   // a first run
        WelComeActivity welcome = next(WelComeActivity.class);
        WelcomeGallery pages = (WelcomeGallery) welcome.findViewById(R.id.welcome_gallery);
        pages.onFling(null, null, -20000, 0);          // a hard swipe to the left
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Even a fling of 20000 moves only one page; 2 s of looper time lets the scroll settle
        // before the position is read.
        assertEquals(1, pages.getSelectedItemPosition());
        pages.onFling(null, null, 20000, 0);           // and back
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, pages.getSelectedItemPosition());
    }
}
