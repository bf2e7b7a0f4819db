package com.calneza.common.push.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 推送通知
 * Builds the status-bar notification for a push message; a tap on it starts the Intent that the
 * subclass makes in createNotification.
 */
public abstract class Notifier {
	protected Context context;

	public Notifier(Context context) {
		this.context = context;
	}

	/**
	 * The Intent that a tap on the notification starts.
	 */
	protected abstract Intent createNotification(Context ctx);

	/**
	 * The app's icon and name with message as text; it makes a sound and goes away when tapped.
	 */
	@SuppressWarnings("deprecation")
	protected Notification setNotificationSetting(String message) {
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, createNotification(context),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		return new Notification.Builder(context).setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(message).setTicker(message).setContentIntent(contentIntent)
				.setDefaults(Notification.DEFAULT_SOUND).setWhen(System.currentTimeMillis())
				.setAutoCancel(true).getNotification();
	}
}
