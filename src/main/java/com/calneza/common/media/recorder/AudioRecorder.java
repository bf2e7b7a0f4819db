package com.calneza.common.media.recorder;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.calneza.common.media.base.MediaBase;
import com.calneza.common.utils.FileUtils;
import com.calneza.common.utils.StringUtils;

import java.io.File;

/**
 * 录音及播放
 * Records AMR voice notes into the media directory and plays them back. While recording, the mic
 * level (0 to 9) is reported five times a second; while playing, a tick comes every second. The
 * completion listener hears of a finished recording and of playback that ran to its end.
 */
public class AudioRecorder extends MediaBase {

	public interface OnMediaCompletionListener {
		void onRecordCompletion(File file);

		void onPlayCompletion();
	}

	public interface OnRecordRefreshListener {
		void onMicStatusUpdate(int level);

		void OnPlayStatusUpdate();
	}

	protected MediaRecorder mRecorder;
	protected MediaPlayer mPlayer;
	protected volatile boolean isRecording = false;
	protected Handler mHandler = new Handler(Looper.getMainLooper());
	protected OnMediaCompletionListener onMediaCompletionListener;
	protected OnRecordRefreshListener onRecordRefreshListener;

	/**
	 * Recordings go to the default media directory ("media" under the app data root).
	 */
	public AudioRecorder(Activity activity) {
		super(activity, "");
	}

	public void setOnRecordCompletionListener(OnMediaCompletionListener listener) {
		this.onMediaCompletionListener = listener;
	}

	public void setOnRecordRefreshListener(OnRecordRefreshListener listener) {
		this.onRecordRefreshListener = listener;
	}

	/**
	 * Starts recording into fileName in the media directory; a recording already running goes on.
	 */
	public void makeRecorder(String fileName) {
		if (isRecording)
			return;
		setMediaFile(fileName);
		mRecorder = new MediaRecorder();
		try {
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(creareRecordFile());
			mRecorder.prepare();
			mRecorder.start();
			isRecording = true;
			mHandler.post(micUpdate);
		} catch (Exception e) {
			log.LOG("makeRecorder", e);
			mRecorder.release();
			mRecorder = null;
		}
	}

	protected Runnable micUpdate = new Runnable() {
		@Override
		public void run() {
			int level;
			synchronized (AudioRecorder.this) {
				if (!isRecording || mRecorder == null)
					return;
				// getMaxAmplitude runs from 0 to 32767, split into ten equal steps.
				level = mRecorder.getMaxAmplitude() / 3277;
			}
			if (onRecordRefreshListener != null)
				onRecordRefreshListener.onMicStatusUpdate(level);
			mHandler.postDelayed(this, 200);
		}
	};

	/**
	 * Stops the recording and hands the file to the completion listener; may be called from any
	 * thread. Does nothing while not recording.
	 */
	public void makeRecorderFinished() {
		if (!isRecording)
			return;
		isRecording = false;
		mHandler.removeCallbacks(micUpdate);
		stopRecorder();
		if (onMediaCompletionListener != null)
			onMediaCompletionListener.onRecordCompletion(new File(creareRecordFile()));
	}

	protected synchronized void stopRecorder() {
		if (mRecorder == null)
			return;
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			// stop() fails when nothing was recorded yet; the file is then empty or missing.
			log.LOG("makeRecorderFinished", e);
		}
		mRecorder.release();
		mRecorder = null;
	}

	public boolean isRecording() {
		return isRecording;
	}

	public boolean isPlaying() {
		return mPlayer != null && mPlayer.isPlaying();
	}

	/**
	 * play starts filePath from the beginning, in place of anything playing, and is true once it
	 * runs; stopping is true when something was playing. A stop does not reach onPlayCompletion.
	 */
	public boolean playRecord(boolean play, String filePath) {
		boolean wasPlaying = mPlayer != null;
		stopPlayer();
		if (!play)
			return wasPlaying;
		if (StringUtils.isNullorEmptyString(filePath))
			return false;
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(filePath);
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlayer();
					if (onMediaCompletionListener != null)
						onMediaCompletionListener.onPlayCompletion();
				}
			});
			mPlayer.prepare();
			mPlayer.start();
			mHandler.postDelayed(playUpdate, 1000);
			return true;
		} catch (Exception e) {
			log.LOG("playRecord", e);
			stopPlayer();
			return false;
		}
	}

	protected Runnable playUpdate = new Runnable() {
		@Override
		public void run() {
			if (!isPlaying())
				return;
			if (onRecordRefreshListener != null)
				onRecordRefreshListener.OnPlayStatusUpdate();
			mHandler.postDelayed(this, 1000);
		}
	};

	protected void stopPlayer() {
		mHandler.removeCallbacks(playUpdate);
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	/**
	 * 录音文件全路径
	 */
	public String creareRecordFile() {
		return FileUtils.combine(getMediaPath(), getMediaFile());
	}

	/**
	 * Stops recording and playback without telling the listeners, and frees both.
	 */
	public void relase() {
		isRecording = false;
		mHandler.removeCallbacks(micUpdate);
		stopRecorder();
		stopPlayer();
	}

	/**
	 * Recording takes no camera or album results.
	 */
	@Override
	public void onhandleActivityResultforCamera(int requestCode, int resultCode, Intent data) {
	}
}
