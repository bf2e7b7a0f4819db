package com.calneza.washcar.base.util;

import static org.junit.Assert.assertEquals;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.calneza.washcar.AppTestCase;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SpeechUtil (created by nothing in the app) speaks a text on a screen and reports start,
 * progress and finish to its listener. The speech SDK's native libraries are the device's part:
 * robolectric.properties instruments SpeechUtil, so its System.loadLibrary calls pass as on a device.
 */
public class SpeechUtilTest extends AppTestCase {
	@Test
	public void speaksATextAndReportsItsProgress() {
		SpeechUtil speech = new SpeechUtil(mainLoggedOut());
		List<String> heard = new CopyOnWriteArrayList<String>();
		speech.setSpeechSynthesizerListener(new SpeechUtil.MySpeechSynthesizerListener() {
			public void onSpeechStart(SpeechSynthesizer s) {
				heard.add("start");
			}

			public void onSpeechProgressChanged(SpeechSynthesizer s, int progress) {
				heard.add("progress " + progress);
			}

			public void onSpeechPause(SpeechSynthesizer s) {
				heard.add("pause");
			}

			public void onSpeechFinish(SpeechSynthesizer s) {
				heard.add("finish");
			}
		});
		speech.speak("您有新的订单");
		waitFor("the speech", () -> heard.contains("finish"));
		assertEquals(List.of("start", "progress 6", "finish"), heard);
	}
}
