/*
 * Taps 服务说明 on the logged-in main screen and waits until CleanProjectActivity shows the 服务内容
 * heading and each expected service item.
 */
package com.calneza.washcar.cleanproject;

import com.calneza.washcar.AppTestCase;
import com.calneza.washcar.CJLActivity;

import org.junit.Test;

import java.util.List;

/** The main screen's 服务说明 (android:onClick="showServiceInfo") lists the service items. */
public class CleanProjectJobsTest extends AppTestCase {
	@Test
	public void theServiceContentListShowsEveryItem() {
		CJLActivity main = mainLoggedIn();
		tap(main.getWindow().getDecorView(), "服务说明");
		CleanProjectActivity list = next(CleanProjectActivity.class);
		waitFor("the items", () -> texts(list).containsAll(List.of("服务内容", "外观清洗", "车身外观泡沫清洗、擦干", "内饰清洁", "打蜡")));
	}
}
