/*
 * Builds and posts a status-bar notification from a Model's title, text, click intent and id, and
 * removes one by id. Model.sendOut hands its own fields to sendNotification. Sound and vibration
 * come from the model's Boolean fields when they are set, and from the stored user preferences
 * when they are null. cancelNotification removes whichever notification was posted under the id it
 * is given.
 */
package com.taltevo.android.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.taltevo.android.app.Constant;
import com.taltevo.android.manager.SharedPreferenceManager;
import com.taltevo.android.sdk.widget.Res;

public class NotificationUtils {

	/**
	 * A mutable holder of the values one notification needs. The id is the key that later replaces
	 * or cancels it. needSound and needVibrate are boxed so that null means "use the saved
	 * preference".
	 */
	public static class Model {
		public String title;
		public String content;
		public int id;
		public PendingIntent action;
        public Boolean needSound;
        public Boolean needVibrate;

		/**
		 * 发送Notification
		 */
		public void sendOut(Context context) {
			sendNotification(context, this);
		}
	}

	/**
	 * 发送Notification
	 */
	public static void sendNotification(Context context, Model model) {
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
		notificationBuilder.setSmallIcon(Res.drawable(context, "ic_notification"));
		notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), Res.drawable(context, "ic_launcher")));
		notificationBuilder.setWhen(System.currentTimeMillis());
		notificationBuilder .setTicker(model.content);
		notificationBuilder.setContentTitle(model.title);
		notificationBuilder.setContentText(model.content);
		notificationBuilder.setContentIntent(model.action);

        // Resolves each flag in three states: true or false in the model wins, and null falls back
        // to the preference. For example, needSound null with the voice preference on gives sound,
        // while needSound false stays silent whatever the preference says.
        boolean needSound = model.needSound != null ? model.needSound : SharedPreferenceManager.getNotificationVoice(context);
        boolean needVibrate = model.needVibrate != null ? model.needVibrate : SharedPreferenceManager.getNotificationVibraton(context);
		// Adds vibration and/or the bundled sound. When both flags are false, no explicit sound or
		// vibration is set on the builder.
		if (needSound && needVibrate) {
			notificationBuilder.setVibrate(Constant.NOTIFICATION_VIBRATE);
			notificationBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName()
					+ "/" + Res.raw(context, "notify")));
		} else if (needSound) {
			notificationBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName()
					+ "/" + Res.raw(context, "notify")));
		} else if (needVibrate) {
			notificationBuilder.setVibrate(Constant.NOTIFICATION_VIBRATE);
		}

		// The notification is removed when the user taps it.
		notificationBuilder.setAutoCancel(true);
		Notification notification = notificationBuilder.build();
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting with an id that is already shown replaces that notification rather than adding a
		// second one.
		manager.notify(model.id, notification);
	}
	
	/**
	 * 删除Notification
	 */
	public static void cancelNotification(Context context, int notificationId) {
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(notificationId);
	}
}
