/*
 * Android service that owns the push SDK's lifecycle and turns its payloads into messages.
 * onCreate registers the service as GetuiGlobal's receive callback, onBind and onStartCommand
 * initialise or restart the SDK, and onDestroy unregisters and shuts it down. Each payload line
 * that parses as a positive integer is treated as a message id and fetched asynchronously; other
 * lines go to the OnReceiveMessageCallback as text. When a client id arrives and the user is
 * logged in, the id is sent to the server, and any payloads buffered meanwhile are then replayed.
 */
package com.calneza.washcar.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.utils.LoggerUtils;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.user.UserHelper;
import com.calneza.washcar.base.user.UserRequestParam;
import com.calneza.washcar.base.user.UserResultBean;
import com.calneza.washcar.message.DiMsgHelper;
import com.calneza.washcar.message.DiMsgRequestParam;
import com.calneza.washcar.message.DiMsgResult;
import com.calneza.washcar.message.DiMsgResultBean;
import com.calneza.washcar.push.GetuiGlobal;

public class PushService extends Service implements
		GetuiGlobal.AlfterReceiveCallback {

	/**
	 * Lets in-process clients such as PushServiceBind reach this service instance directly.
	 */
	public class PushServiceBinder extends Binder {
		public PushService getService() {
			return PushService.this;
		}
	}

	protected final IBinder mBinder = new PushServiceBinder();
	
	
	OnReceiveMessageCallback msgCallBack;
	public void setMsgCallBack(OnReceiveMessageCallback msgCallBack) {
		this.msgCallBack = msgCallBack;
	}

	public interface OnReceiveMessageCallback {
		void  receiveMessage(DiMsgResult result);
		void receiveMessage(String message);
	}

	@Override
	public void receiveMessage(StringBuilder payloadData) {
		if (payloadData.length() >= 1) {
			Log.v("CJL", payloadData.toString());
			try {

				// The receiver appends a newline to each payload, so a buffer holding "12",
				// newline, "hello", newline splits into "12" and "hello" (split drops the trailing
				// empty string); message 12 is fetched and "hello" goes to msgCallBack as text.
				if (payloadData.indexOf("\n") > -1) {
					String[] p = payloadData.toString().split("\n");

					int id = 0;
					for (String s : p) {

						try {
							// Non-numeric text and values too large for int throw and leave id at
							// 0, so they, like zero and negatives, are passed on as plain text.
							id = Integer.parseInt(s);
						} catch (Exception e) {
							id = 0;
						}
						if (id > 0) {
							getMessage(id);
						} else {
							if (msgCallBack != null)
								msgCallBack.receiveMessage(s);
						}
					}
				} else {
					int id = 0;
					try {
						id = Integer.parseInt(payloadData.toString());
					} catch (Exception e) {
						id = 0;
					}

					if (id > 0) {
						getMessage(id);
					} else {
						if (msgCallBack != null)
							msgCallBack.receiveMessage(payloadData.toString());
					}
				}
			} catch (Exception e) {
				Log.e("CJL", "failed to handle payload", e);
			}
		}
	}

	@Override
	public void receiveClientId(String clientid) {
		// The argument is ignored; the receiver has already stored the same id in
		// GetuiGlobal.clientid.
		updateClientId();
	}

	public void updateClientId() {
		if (Global.isLogin())
			getuiClentId(GetuiGlobal.clientid);
	}

	@Override
	public IBinder onBind(Intent intent) {
        // Initialises on first use; if already initialised but stopped, restarts the SDK without
        // reading the meta-data again.
        if (!GetuiGlobal.hasInit) {
            GetuiGlobal.initGetui(this);
        }
        if (GetuiGlobal.hasInit && !GetuiGlobal.isServiceRunning()) {
            GetuiGlobal.start(this);
        }
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        if (!GetuiGlobal.hasInit) {
            GetuiGlobal.initGetui(this);
        }
        if (GetuiGlobal.hasInit && !GetuiGlobal.isServiceRunning()) {
            GetuiGlobal.start(this);
        }
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning false means onRebind is not called when clients bind again.
		return false;
	}

	@Override
	public void onCreate() {
		GetuiGlobal.setReceiveCallback(this);
	}

	@Override
	public void onDestroy() {
        // Unregistering first keeps the receiver from calling into this service while it shuts
        // down; GetuiGlobal.onDestroy then clears the buffer and hasInit.
        GetuiGlobal.setReceiveCallback(null);
        GetuiGlobal.stop(this);
        GetuiGlobal.onDestroy(this);
	}

	protected void getuiClentId(String clientid) {
		LoggerUtils.Console("clientid", clientid);
		// Registers the client id with the server; load runs UserHelper.getuiClient, and errors
		// and cancels are ignored.
		BaseRequestParam param = UserRequestParam.GeTuiParam(clientid);

		new BaseAsyncHanlder<UserResultBean>(this.getClass().toString())
				.builder(param,
						new BaseAsyncHanlder.OnLoadRecordListener<UserResultBean>() {

							@Override
							public void onCancel() {

							}

							@Override
							public void LoadRecordRefresh(UserResultBean bean) {

							}

							@Override
							public void LoadRecordMore(UserResultBean bean) {

							}

							@Override
							public void LoadRecordError(UserResultBean bean) {
							}

							@Override
							public void LoadRecordCompleted(UserResultBean bean) {
								if (GetuiGlobal.GetuiPushReceiver.payloadData != null) {

									// On success, replays any payloads still held in the shared
									// buffer, then empties it.
									receiveMessage(GetuiGlobal.GetuiPushReceiver.payloadData);
									GetuiGlobal.GetuiPushReceiver.payloadData.delete(0,
											GetuiGlobal.GetuiPushReceiver.payloadData
													.length());

								}
							}

							@Override
							public UserResultBean load(BaseRequestParam arg0) {
								return UserHelper.getuiClient(arg0);
							}

							@Override
							public void beforeLoadRecord() {

							}
						}).execute();

	}

	public static void startPush(Context mContext) {
		Intent intent = new Intent(mContext, PushService.class);
		mContext.startService(intent);
	}

	public static void stopPush(Context mContext) {
		Intent intent = new Intent(mContext, PushService.class);
		mContext.stopService(intent);

	}

	protected void getMessage(int messageId) {

		// Fetches the message with this id through DiMsgHelper.msg; only a result that has a
		// record reaches msgCallBack, and failures are dropped.
		BaseRequestParam param = new DiMsgRequestParam(messageId);

		new BaseAsyncHanlder<DiMsgResultBean>(this.getClass().toString())
				.builder(param,
						new BaseAsyncHanlder.OnLoadRecordListener<DiMsgResultBean>() {

							@Override
							public void onCancel() {

							}

							@Override
							public void LoadRecordRefresh(DiMsgResultBean bean) {

							}

							@Override
							public void LoadRecordMore(DiMsgResultBean bean) {

							}

							@Override
							public void LoadRecordError(DiMsgResultBean bean) {
							}

							@Override
							public void LoadRecordCompleted(DiMsgResultBean bean) {
								if (bean.hasRecord()) {
									if (msgCallBack != null)
										msgCallBack
												.receiveMessage(bean
														.getSingleRecord());
								}
							}

							@Override
							public DiMsgResultBean load(
									BaseRequestParam arg0) {
								return DiMsgHelper.msg(arg0);
							}

							@Override
							public void beforeLoadRecord() {

							}
						}).execute();

	}

}
