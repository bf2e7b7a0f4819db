/*
 * Bound service that owns one AudioUtils player and exposes it to clients through a local binder.
 * onCreate and onBind both create the player if needed and initialize it, while onUnbind and
 * onDestroy release it; the playback methods forward to the player.
 */
package com.calneza.washcar.audio.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.calneza.common.utils.AudioUtils;

public class PlayerService extends Service {

	public class PlayerServiceBinder extends Binder {
		public PlayerService getService() {
			return PlayerService.this;
		}
	}

	protected final IBinder mBinder = new PlayerServiceBinder();

	protected AudioUtils mPlayUtil = null;

	@Override
	public IBinder onBind(Intent intent) {
		if (mPlayUtil == null) {
			mPlayUtil = new AudioUtils(getApplicationContext());
		}
		// Runs on every bind, so a client binding after onUnbind released the player gets it
		// initialized again.
		mPlayUtil.mPlayerInit();
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		if (mPlayUtil != null) {
			mPlayUtil.mPlayerRelease();
		}
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		if (mPlayUtil == null) {
			mPlayUtil = new AudioUtils(getApplicationContext());
		}
		mPlayUtil.mPlayerInit();
	}

	@Override
	public void onDestroy() {
		if (mPlayUtil != null) {
			mPlayUtil.mPlayerRelease();
		}
	}

	/**
	 * Like the other forwarding methods, does nothing while the player has not been created.
	 */
	public void startPlayAudio(final Uri notifyRing) {
		if (mPlayUtil != null) {
			mPlayUtil.startPlayAudio(notifyRing);
		}
	}

	public void setOnOperationListener(AudioUtils.OnOperationListener onOperationListener) {
		if (mPlayUtil != null) {
			mPlayUtil.setOnOperationListener(onOperationListener);
		}
	}

	public void startPlayAudio(String fileName) {
		if (mPlayUtil != null) {
			mPlayUtil.startPlayAudio(fileName);
		}
	}

	public void stopPlayAudio() {
		if (mPlayUtil != null) {
			mPlayUtil.stopPlayAudio();
		}
	}
}
