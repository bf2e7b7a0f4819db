package com.baidu.speechsynthesizer;

import android.content.Context;

/**
 * Stand-in for the Baidu speech SDK's SpeechSynthesizer. There is no speech engine and nothing is
 * audible: speak() accepts the text and reports to the listener, on the caller's thread, that
 * synthesis and speech started, progressed to the whole text and finished. pause, resume and
 * cancel are reported the same way.
 */
public class SpeechSynthesizer {
	private final SpeechSynthesizerListener listener;

	private SpeechSynthesizer(SpeechSynthesizerListener listener) {
		this.listener = listener;
	}

	public static SpeechSynthesizer newInstance(int mode, Context context,
			String holder, SpeechSynthesizerListener listener) {
		return new SpeechSynthesizer(listener);
	}

	public void setApiKey(String apiKey, String secretKey) {
	}

	public void setAudioStreamType(int streamType) {
	}

	public int setParam(String key, String value) {
		return 0;
	}

	public int initEngine() {
		return 0;
	}

	public int speak(String text) {
		listener.onStartWorking(this);
		listener.onSpeechStart(this);
		listener.onSpeechProgressChanged(this, text.length());
		listener.onSynthesizeFinish(this);
		listener.onSpeechFinish(this);
		return 0;
	}

	public int cancel() {
		listener.onCancel(this);
		return 0;
	}

	public int pause() {
		listener.onSpeechPause(this);
		return 0;
	}

	public int resume() {
		listener.onSpeechResume(this);
		return 0;
	}
}
