package com.calneza.washcar.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Gallery;

import com.calneza.washcar.AppTestCase;
import com.calneza.washcar.CJLActivity;
import com.calneza.washcar.R;

import org.junit.Test;

/** On the first launch the welcome pages, whose last one opens the main screen; later launches skip them. */
public class WelcomeJobTest extends AppTestCase {
	@Test
	public void swipeToTheLastWelcomePageAndStartOnlyOnce() {
		launch();
		WelComeActivity welcome = next(WelComeActivity.class);
		Gallery gallery = welcome.findViewById(R.id.welcome_gallery);
		for (int page = 1; page < 5; page++) {
			gallery.onFling(null, null, -2000, 0); // a swipe to the left
			int expected = page;
			waitFor("page " + page, () -> gallery.getSelectedItemPosition() == expected);
		}
		View go = gallery.getSelectedView().findViewById(R.id.txt_goto);
		assertEquals(View.VISIBLE, go.getVisibility());
		go.performClick();
		next(CJLActivity.class);
		assertTrue(welcome.isFinishing());
		launch();
		next(CJLActivity.class);
	}
}
