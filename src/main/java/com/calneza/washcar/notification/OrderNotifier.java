/*
 * Notifier whose tap intent opens the activity class given at construction. That intent copies the
 * notification URI and message extras from the intent that was passed in, so both must be supplied
 * together.
 */
package com.calneza.washcar.notification;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.calneza.common.push.notification.Notifier;

public class OrderNotifier extends Notifier {
	Intent intent;
	/**
	 * Set from a raw Class in the constructor, so the type is not checked when it is assigned.
	 */
	Class<Activity> clazz;

	public OrderNotifier(Context context, Intent intent,
			Class clazz) {
		super(context);
		this.intent = intent;
		this.clazz = clazz;
	}

	@Override
	protected Intent createNotification(Context ctx) {
		// Uses the inherited context rather than ctx. setFlags replaces all flags, so clear-top is
		// the only flag, and an existing instance of clazz comes forward with the activities above
		// it finished.
		return new Intent(context, clazz)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.putExtra("NOTIFICATION_URI",
						intent.getStringExtra("NOTIFICATION_URI"))
				.putExtra("NOTIFICATION_MESSAGE",intent.getStringExtra("NOTIFICATION_MESSAGE"));
	}

	@Override
	protected Notification setNotificationSetting(String message) {
		Notification notification = super.setNotificationSetting(message);
		
		return notification;	
	}

}
