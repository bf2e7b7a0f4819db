/*
 * Binds a context to the local PlayerService and hands the bound service to an optional callback
 * once the connection is up. Each newInstance call builds a fresh helper and replaces the shared
 * static instance. bindService and unbindService read and write mBindPlayer under the obj lock,
 * while the disconnect callback clears it outside the lock.
 */
package com.calneza.washcar.audio.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.calneza.common.utils.LoggerUtils;

public final class PlayServiceBind {
    public interface PlayerServiceCallback {
        public void setPlayService(PlayerService mPlayerService);
    }

    /**
     * Holds the object from the latest newInstance call; earlier ones keep working for whoever
     * still holds them.
     */
    protected static PlayServiceBind instance = null;

    public static PlayServiceBind newInstance(PlayerServiceCallback callback) {
        instance = new PlayServiceBind();
        instance.callback =  callback;
        return instance;
    }

    PlayerServiceCallback callback =  null;
    public static PlayServiceBind newInstance() {
        instance = new PlayServiceBind();
        return instance;
    }

    protected PlayServiceBind() {
    }

    protected LoggerUtils log = LoggerUtils.getInstance(getClass());

    protected Object obj = new Object();
    /**
     * True from a successful bind until unbindService or a disconnect, so a second bindService
     * call does not bind the same connection again.
     */
    protected boolean mBindPlayer = false;

    public void bindService(Context context) {
        synchronized (obj) {
            if (!mBindPlayer) {

                Intent intent = new Intent(context, PlayerService.class);
                // Stores the platform's answer directly, so a failed bind leaves the flag false
                // and the next call tries again.
                mBindPlayer = context.bindService(intent, PlayerServiceConnection,
                                                      Context.BIND_AUTO_CREATE);
                if (mBindPlayer) {
                    log.Console("bindPlayerService", "bindPlayerService success");
                } else {
                    log.Console("bindPlayerService", "bindPlayerService fail");
                }
            }
        }
    }

    public void unbindService(Context context) {
        synchronized (obj) {
            if (mBindPlayer) {
                context.unbindService(PlayerServiceConnection);
                mBindPlayer = false;
            }
        }
    }

    protected ServiceConnection PlayerServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            PlayerService mPlayerService = ((PlayerService.PlayerServiceBinder) service).getService();
            if (mPlayerService != null) {
                if (callback != null) {
                    callback.setPlayService(mPlayerService);
                }

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After this, unbindService skips the unbind and bindService will bind afresh.
            mBindPlayer = false;
        }
    };
}
