/*
 * Reaches the location screen by tapping the main screen's current address on the map once it is
 * filled in. It waits for the banner gallery to have an adapter and a selected item, then clicks
 * that item. It checks that the ad screen shows the ad's title and loads the ad's HTML body as
 * data.
 */
package com.calneza.washcar.advertising;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.TextView;

import com.calneza.washcar.AppTestCase;
import com.calneza.washcar.CJLActivity;
import com.calneza.washcar.R;
import com.calneza.washcar.location.CJLLocationActivity;

import org.junit.Test;

/** The ad banner of the location screen opens the ad's page. */
public class AdvertisingJobsTest extends AppTestCase {
	@Test
	public void theBannerOpensTheAd() {
		CJLActivity main = mainLoggedIn();
		// The address text starts empty; it is read for the tap only after it has some text.
		waitFor("the location", () -> ((TextView) main.findViewById(R.id.location_address)).length() > 0);
		tap(main.findViewById(R.id.map_view), ((TextView) main.findViewById(R.id.location_address)).getText().toString());
		CJLLocationActivity location = next(CJLLocationActivity.class);
		Gallery banner = location.findViewById(com.calneza.framework.R.id.banner_gallery);
		// Both conditions are needed, because the click below uses the selected view, its position
		// and its id.
		waitFor("the ads", () -> banner.getAdapter() != null && banner.getSelectedView() != null);
		banner.performItemClick(banner.getSelectedView(), banner.getSelectedItemPosition(), banner.getSelectedItemId());
		AdvertisingActivity ad = next(AdvertisingActivity.class);
		waitFor("the ad", () -> texts(ad).contains("新用户首单立减"));
		WebView page = ad.findViewById(com.baidu.navisdk.R.id.web_view);
		// The ad's body is loaded with loadDataWithBaseURL and not from a URL, so the data of the
		// last such load is checked.
		assertEquals("<p>新用户首次下单立减10元。</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
	}
}
