package com.calneza.common.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * 音频播放
 * One MediaPlayer plays one sound at a time: a new start replaces what is playing. Sources are
 * prepared in the background, so a remote URL does not block the caller.
 */
public class AudioUtils {

	/**
	 * 播放操作监听
	 */
	public interface OnOperationListener {
	}

	protected Context mContext;
	protected MediaPlayer mPlayer;
	protected OnOperationListener onOperationListener;

	public AudioUtils(Context context) {
		mContext = context;
	}

	public void setOnOperationListener(OnOperationListener onOperationListener) {
		this.onOperationListener = onOperationListener;
	}

	public void mPlayerInit() {
		if (mPlayer != null)
			return;
		mPlayer = new MediaPlayer();
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
	}

	public void mPlayerRelease() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	public void startPlayAudio(Uri uri) {
		startPlay(uri, null);
	}

	/**
	 * Plays a local file path or an http URL.
	 */
	public void startPlayAudio(String fileName) {
		startPlay(null, fileName);
	}

	protected void startPlay(Uri uri, String path) {
		mPlayerInit();
		try {
			mPlayer.reset();
			if (uri != null)
				mPlayer.setDataSource(mContext, uri);
			else
				mPlayer.setDataSource(path);
			mPlayer.prepareAsync();
		} catch (Exception e) {
			LoggerUtils.Console("startPlayAudio", e.toString());
		}
	}

	public void stopPlayAudio() {
		if (mPlayer != null && mPlayer.isPlaying())
			mPlayer.stop();
	}
}
