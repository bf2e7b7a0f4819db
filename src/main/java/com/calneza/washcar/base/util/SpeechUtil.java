/*
 * Wraps a Baidu SpeechSynthesizer that reads text aloud. The constructor loads the native
 * libraries and creates the synthesizer with this object as its listener. It then sets the keys
 * and the music stream, and setParams points the synthesizer at the model files and initializes
 * the engine. speak runs synthesis on a new thread for each call. The start, progress, pause and
 * finish callbacks are passed on to an optional MySpeechSynthesizerListener, while the other
 * callbacks only log or do nothing. The context must be an Activity, because setParams casts it.
 */
package com.calneza.washcar.base.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
import com.baidu.speechsynthesizer.publicutility.DataInfoUtils;
import com.baidu.speechsynthesizer.publicutility.SpeechError;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;

public class SpeechUtil implements SpeechSynthesizerListener {

    private SpeechSynthesizer speechSynthesizer;

    protected static final int UI_LOG_TO_VIEW = 0;

    private Context context;

    private SpeechUtil speechUtil;

    private MySpeechSynthesizerListener listener;

    public SpeechUtil(Context context) {

        this.context = context;
        init();
    }

    private void init() {
        try {
            // The decoder library is optional: a failure to load it is logged and ignored, whereas
            // a missing bd_etts or bds library throws out of the constructor.
            System.loadLibrary("BDSpeechDecoder_V1");
        } catch (UnsatisfiedLinkError e) {
            SpeechLogger.logD("load BDSpeechDecoder_V1 failed, ignore");
        }
        System.loadLibrary("bd_etts");
        System.loadLibrary("bds");

        // Passing this as the listener routes every synthesizer callback to the overrides below.
        this.speechSynthesizer = SpeechSynthesizer.newInstance(
                2, this.context, "holder", this);

        String apiKey = "YOUR_API_KEY"; // 应用的api key
        String secretKey = "YOUR_SECRET_KEY"; // 应用的secret key
        this.speechSynthesizer.setApiKey(apiKey, secretKey);

        this.speechSynthesizer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        this.setParams();
    }

    public void speak(final String content) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Starts one thread per call; a nonzero return code is only logged, and content
                // must be non-null.
                int ret = speechSynthesizer.speak(content.toString());
                if (ret != 0) {
                    Log.e("inf", "开始合成器失败：" + ret);
                }
            }
        }).start();
    }

    /**
     * Calls the synthesizer directly on the calling thread, unlike speak.
     */
    public void cancle() {
        this.speechSynthesizer.cancel();
    }

    public void pause() {
        this.speechSynthesizer.pause();
    }

    public void resume() {
        this.speechSynthesizer.resume();
    }

    private void setParams() {

        // Model files are shipped in the app's native library directory
        String ttsTextModelFilePath = context.getApplicationContext()
                .getApplicationInfo().dataDir + "/lib/libbd_etts_text.dat.so";
        String ttsSpeechModelFilePath = context.getApplicationContext()
                .getApplicationInfo().dataDir
                + "/lib/libbd_etts_speech_female.dat.so";

        // The model paths and speed are set here, before initEngine, so the engine starts with
        // them.
        this.speechSynthesizer.setParam("tts_text_model_file",
                ttsTextModelFilePath);
        this.speechSynthesizer.setParam("tts_speech_model_file",
                ttsSpeechModelFilePath);
        this.speechSynthesizer.setParam("spd", String.valueOf(6));

        DataInfoUtils.verifyDataFile(ttsTextModelFilePath);

        DataInfoUtils.getDataFileParam(ttsTextModelFilePath, 0);
        DataInfoUtils.getDataFileParam(ttsTextModelFilePath, 1);
        DataInfoUtils.getDataFileParam(ttsTextModelFilePath, 2);
        DataInfoUtils.getDataFileParam(ttsTextModelFilePath, 3);
        DataInfoUtils.getDataFileParam(ttsTextModelFilePath, 4);

        // The engine is initialized only after every parameter is set. The context is then cast to
        // Activity so the volume keys control the music stream the synthesizer plays on; a context
        // that is not an Activity throws ClassCastException here.
        this.speechSynthesizer.initEngine();

        ((Activity) this.context)
                .setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onStartWorking(SpeechSynthesizer speechSynthesizer) {
        Log.i("msg", "开始工作，请等待数据...");
    }

    @Override
    public void onSpeechStart(SpeechSynthesizer speechSynthesizer) {
        // The event is passed on only when a listener is set; with no listener it is dropped.
        if (listener != null)
            listener.onSpeechStart(speechSynthesizer);
    }

    @Override
    public void onSpeechResume(SpeechSynthesizer speechSynthesizer) {
        Log.i("msg", "朗读继续");
    }

    @Override
    public void onSpeechProgressChanged(SpeechSynthesizer speechSynthesizer,
            int progress) {
        if (listener != null)
            listener.onSpeechProgressChanged(speechSynthesizer, progress);
    }

    @Override
    public void onSpeechPause(SpeechSynthesizer speechSynthesizer) {
        if (listener != null)
            listener.onSpeechPause(speechSynthesizer);
    }

    @Override
    public void onSpeechFinish(SpeechSynthesizer speechSynthesizer) {
        if (listener != null)
            listener.onSpeechFinish(speechSynthesizer);
    }

    @Override
    public void onNewDataArrive(SpeechSynthesizer speechSynthesizer,
            byte[] audioData, boolean endOfSpeech) {
        // Logs the byte length of each audio chunk and marks the last chunk of the speech.
        Log.i(
                "msg",
                "新的音频数据：" + audioData.length
                        + (endOfSpeech ? "(end)" : ""));
    }

    @Override
    public void onSynthesizeFinish(SpeechSynthesizer speechSynthesizer) {

    }

    @Override
    public void onError(SpeechSynthesizer speechSynthesizer, SpeechError error) {
        Log.i("msg", "发生错误：" + error.description + "(" + error.code + ")");
    }

    @Override
    public void onCancel(SpeechSynthesizer speechSynthesizer) {
        Log.i("msg", "已取消");
    }

    @Override
    public void onBufferProgressChanged(SpeechSynthesizer speechSynthesizer,
            int buffered) {

    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setSpeechSynthesizerListener(MySpeechSynthesizerListener l) {

        this.listener = l;
    }

    /**
     * Declares only the four callbacks that SpeechUtil forwards, so an implementer need not handle
     * the others.
     */
    public interface MySpeechSynthesizerListener {

        public void onSpeechStart(SpeechSynthesizer speechSynthesizer);

        public void onSpeechProgressChanged(SpeechSynthesizer speechSynthesizer, int progress);

        public void onSpeechPause(SpeechSynthesizer speechSynthesizer);

        public void onSpeechFinish(SpeechSynthesizer speechSynthesizer);
    }
}
