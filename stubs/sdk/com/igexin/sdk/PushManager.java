package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's PushManager. There is no push server: initialize() gives this
 * install a client id and delivers it, and a test hands over a message with
 * PushManager.sendPayload, which is delivered only while the service runs. Both reach the app as
 * Getui delivers them: a broadcast with action "com.igexin.sdk.action." + the PUSH_APPID
 * meta-data, to the app's own receiver, whose extras hold int "action" (10002 with String
 * "clientid"; 10001 with byte[] "payload", String "taskid" and "messageid").
 */
public class PushManager {
	private static final PushManager INSTANCE = new PushManager();

	private Context context;
	private String clientId;
	private boolean running = false;
	private int taskCount = 0;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public synchronized void initialize(Context context) {
		this.context = context.getApplicationContext();
		running = true;
		if (clientId == null)
			clientId = UUID.randomUUID().toString().replace("-", "");
		Bundle extras = new Bundle();
		extras.putInt("action", 10002);
		extras.putString("clientid", clientId);
		broadcast(extras);
	}

	public synchronized void stopService(Context context) {
		running = false;
	}

	/** Acknowledges a delivered message; only a running service takes it. */
	public synchronized boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		return running && taskid != null && messageid != null;
	}

	/** For tests: a message with this payload arrives; false when the service is not running. */
	public static boolean sendPayload(String payload) {
		synchronized (INSTANCE) {
			if (!INSTANCE.running)
				return false;
			INSTANCE.taskCount++;
			Bundle extras = new Bundle();
			extras.putInt("action", 10001);
			extras.putByteArray("payload", payload.getBytes(StandardCharsets.UTF_8));
			extras.putString("taskid", "task" + INSTANCE.taskCount);
			extras.putString("messageid", "msg" + INSTANCE.taskCount);
			INSTANCE.broadcast(extras);
			return true;
		}
	}

	private void broadcast(Bundle extras) {
		String appid = "";
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (meta != null && meta.getString("PUSH_APPID") != null)
				appid = meta.getString("PUSH_APPID");
		} catch (PackageManager.NameNotFoundException e) {
			// the app's own package is always there
		}
		context.sendBroadcast(new Intent("com.igexin.sdk.action." + appid)
				.setPackage(context.getPackageName()).putExtras(extras));
	}
}
