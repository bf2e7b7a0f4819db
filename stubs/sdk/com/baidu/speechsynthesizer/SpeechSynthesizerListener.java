package com.baidu.speechsynthesizer;

import com.baidu.speechsynthesizer.publicutility.SpeechError;

/**
 * Stand-in for the Baidu speech SDK's SpeechSynthesizerListener.
 */
public interface SpeechSynthesizerListener {

	void onStartWorking(SpeechSynthesizer synthesizer);

	void onSpeechStart(SpeechSynthesizer synthesizer);

	void onSpeechResume(SpeechSynthesizer synthesizer);

	void onSpeechProgressChanged(SpeechSynthesizer synthesizer, int progress);

	void onSpeechPause(SpeechSynthesizer synthesizer);

	void onSpeechFinish(SpeechSynthesizer synthesizer);

	void onNewDataArrive(SpeechSynthesizer synthesizer, byte[] audioData, boolean endOfSpeech);

	void onSynthesizeFinish(SpeechSynthesizer synthesizer);

	void onError(SpeechSynthesizer synthesizer, SpeechError error);

	void onCancel(SpeechSynthesizer synthesizer);

	void onBufferProgressChanged(SpeechSynthesizer synthesizer, int buffered);
}
