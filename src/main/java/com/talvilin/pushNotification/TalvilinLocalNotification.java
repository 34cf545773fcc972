/*
 * Posts a notification through the current TalvilinActivity, titled with the app's label and
 * showing the given text. On Android 8.0 and later it first registers its channel, because
 * builders there need a channel id; registering the same id again does not add a second channel.
 * Every call takes a new notification id, so earlier notifications stay on screen.
 */
package com.talvilin.pushNotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.talvilin.activity.TalvilinActivity;

/**
 * Posts a local notification with the given text, titled with the app's label.
 */
public class TalvilinLocalNotification {

	private static final String CHANNEL_ID = "talvilin_local";
	private static TalvilinLocalNotification instance = null;
	private int notificationID = 0;

	public static TalvilinLocalNotification getInstance() {
		if (instance == null)
			instance = new TalvilinLocalNotification();
		return instance;
	}

	public void pushLocalNotification(String text) {
		Context context = TalvilinActivity.getInstance();
		String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(title).setContentText(text)
				.setAutoCancel(true);
		// The pre-increment makes ids start at 1. The counter lives only in this instance, so it
		// starts again from 0 in a new process.
		manager.notify(++notificationID, builder.build());
	}
}
