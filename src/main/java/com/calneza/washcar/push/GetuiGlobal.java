/*
 * Holds the push SDK's static state: credentials read from manifest meta-data, the latest client
 * id, init and running flags, and a buffer of payloads. initGetui reads the meta-data and starts
 * the SDK once. start and stop switch the SDK service on and off. onDestroy stops it, empties the
 * buffer and clears hasInit so initialisation can run again. The nested receiver handles SDK
 * broadcasts and gives payloads and the client id to the single registered callback; while none is
 * set, payloads wait in the buffer.
 */
package com.calneza.washcar.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.PushManager;

public final class GetuiGlobal {
	public static String appid = "";
	public static String appkey = "";
	public static String appsecret = "";

	public static final String MASTERSECRET = "YOUR_MASTER_SECRET";
	public static String clientid = "";
	public static boolean hasInit = false;
	static boolean isServiceRunning = false;

	public static boolean isServiceRunning() {
		return isServiceRunning;
	}

	public static void initGetui(Context context) {
		// Runs only when neither flag is set; hasInit is set even when the package lookup fails,
		// so later calls skip the meta-data read.
		if (!isServiceRunning && !hasInit) {
			String packageName = context.getApplicationContext()
					.getPackageName();

			ApplicationInfo applicationInfo;
			try {
				applicationInfo = context.getPackageManager()
						.getApplicationInfo(packageName,
								PackageManager.GET_META_DATA);

				if (applicationInfo.metaData != null) {
					if (applicationInfo.metaData.containsKey("PUSH_APPID"))
						appid = applicationInfo.metaData.getString("PUSH_APPID");

					if (applicationInfo.metaData
							.containsKey("PUSH_APPSECRET"))
						appsecret = applicationInfo.metaData
								.getString("PUSH_APPSECRET");

					if (applicationInfo.metaData.containsKey("PUSH_APPKEY"))
						appkey = applicationInfo.metaData.get("PUSH_APPKEY") == null ? null
								: applicationInfo.metaData.get("PUSH_APPKEY")
										.toString();
				}
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			Log.d("GetuiSdkDemo", "initializing sdk...");
			GetuiGlobal.start(context);
			hasInit = true;
		}

	}

	public static void start(Context context) {
		isServiceRunning = true;
		PushManager.getInstance().initialize(context);
		StringBuilder payloadData = GetuiPushReceiver.payloadData;
	}

	public static void stop(Context context) {

		if (isServiceRunning) {
			PushManager.getInstance().stopService(context.getApplicationContext());
			isServiceRunning = false;
		}
	}

	public static void onDestroy(Context context) {

		if (isServiceRunning)
			stop(context);
		Log.d("GetuiSdkDemo", "onDestroy()");
		GetuiPushReceiver.payloadData.delete(0,
				GetuiPushReceiver.payloadData.length());
		// Cleared only here, so after stop alone a caller must use start, not initGetui, to resume
		// the SDK.
		hasInit = false;
	}

	static AlfterReceiveCallback receiveCallback;

	public static void setReceiveCallback(AlfterReceiveCallback callback) {
		receiveCallback = callback;
	}

	public static interface AlfterReceiveCallback {
		void receiveMessage(StringBuilder payloadData);

		void receiveClientId(String clientid);
	}

	public static class GetuiPushReceiver extends BroadcastReceiver {
		/**
		 * 未设置回调时暂存的透传消息
		 */
		public static StringBuilder payloadData = new StringBuilder();

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

			switch (bundle.getInt("action")) {

			case 10001:
				// 获取透传（payload）数据
				byte[] payload = bundle.getByteArray("payload");
				String taskid = bundle.getString("taskid");
				String messageid = bundle.getString("messageid");
				// Acknowledges the message to the SDK with its task and message ids before the
				// payload is read.
				boolean result = PushManager.getInstance().sendFeedbackMessage(
						context, taskid, messageid, 90001);
				System.out
						.println("第三方回执接口调用" + (result ? "成功" : "失败"));

				if (payload != null) {
					String data = new String(payload);

					Log.d("CJL", "receiver payload : " + data);
					// Each payload becomes one newline-terminated line; when a callback is set the
					// buffer is delivered and emptied at once, so the callback must read it before
					// returning.
					payloadData.append(data);
					payloadData.append("\n");

					if (receiveCallback != null) {
						receiveCallback.receiveMessage(payloadData);
						payloadData.delete(0, payloadData.length());
					}

				}
				break;

			case 10002:
				// 获取ClientID(CID)
				clientid = bundle.getString("clientid");

				if (receiveCallback != null) {
					receiveCallback.receiveClientId(clientid);
				}

				break;

			default:
				break;
			}
		}
	}

}
