/*
 * Binds a caller to PushService and hands the service instance to a ServiceCallback once
 * connected. isBind, guarded by the obj lock, prevents binding twice or unbinding when not bound.
 */
package com.calneza.washcar.push.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.calneza.common.utils.LoggerUtils;

public final class PushServiceBind {

	protected static PushServiceBind instance;
	protected LoggerUtils log;

	protected Object obj = new Object();

	protected boolean isBind = false;

	ServiceCallback callback;

	public static PushServiceBind newInstance() {
		// Each call replaces the shared static instance with a fresh, unbound one.
		instance = new PushServiceBind();
		return instance;
	}

	public static PushServiceBind newInstance(ServiceCallback callback) {
		instance = new PushServiceBind();
		instance.callback = callback;
		return instance;
	}

	protected PushServiceBind() {
		log = LoggerUtils.getInstance(getClass());
	}

	protected ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast works only for a binder from PushService running in the same process.
			PushService mPushService = ((PushService.PushServiceBinder) service)
					.getService();
			if (mPushService != null) {
				isBind = true;
				if (callback != null) {
					callback.setService(mPushService);
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			isBind = false;
		}
	};

	/**
	 * 绑定服务
	 */
	public void bindService(Context mContext) {
		synchronized (obj) {
			if (!isBind) {
				Intent intent = new Intent(mContext, PushService.class);
				// isBind follows the return value of bindService; the service itself arrives later
				// in onServiceConnected, and a disconnect resets the flag so binding can be
				// retried.
				isBind = mContext.bindService(intent, serviceConnection,
						Context.BIND_AUTO_CREATE);
				if (isBind)
					LoggerUtils.Console("bindPlayerService",
							"bindPlayerService success");
				else
					LoggerUtils.Console("bindPlayerService",
							"bindPlayerService fail");
			}
		}
	}

	/**
	 * 解绑服务
	 */
	public void unbindService(Context mContext) {
		synchronized (obj) {
			if (isBind) {
				// Must be given the context that made the bindService call.
				mContext.unbindService(serviceConnection);
				isBind = false;
			}
		}
	}

	public interface ServiceCallback {
		void setService(PushService service);
	}
}
