package com.baidu.speechsynthesizer.publicutility;

import android.util.Log;

/**
 * Stand-in for the Baidu speech SDK's SpeechLogger: a debug log line.
 */
public class SpeechLogger {

	public static void logD(String msg) {
		Log.d("SpeechLogger", msg);
	}
}
