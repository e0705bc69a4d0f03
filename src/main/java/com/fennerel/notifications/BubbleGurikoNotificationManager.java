/*
 * Schedules a wake-up alarm for the time of the next prize and, when that alarm fires, posts a
 * notification saying the prize is ready. scheduleNotification and cancelNotification both get
 * their PendingIntent from getAlarmIntent, so a cancel for an id matches the alarm that was
 * scheduled for that id. The alarm broadcasts back to this same receiver, and onReceive posts the
 * notification under the id carried in the intent. scheduleNotification takes its context from
 * Cocos2dxActivity.getContext(), which is set in the activity's onCreate, so the activity must
 * exist first.
 */
package com.fennerel.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennerel.manager.UserDataManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BubbleGurikoNotificationManager extends BroadcastReceiver {

    private static final String CHANNEL_ID = "prize";

    /**
     * Extra key that carries the notification id from getAlarmIntent through the alarm to
     * onReceive.
     */
    private static final String NOTIFICATION_ID = "notificationId";

    /**
     * Schedule the notification for the time of the next prize
     * @param id The id of the notification
     */
    public static void scheduleNotification(int id) {
        Context context = Cocos2dxActivity.getContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The trigger time is wall-clock milliseconds. AlarmManager.set replaces an earlier alarm
        // whose PendingIntent matches this one, so scheduling the same id twice leaves one alarm.
        alarmManager.set(AlarmManager.RTC_WAKEUP, UserDataManager.getInstance().getTimeNextPrize(),
                getAlarmIntent(context, id));
    }

    /**
     * Cancel the scheduled notification, and remove it if it is shown
     * @param id The id of the notification
     */
    public static void cancelNotification(Context context, int id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The cancel works only because getAlarmIntent rebuilds an equal PendingIntent, with the
        // same component and the same request code.
        alarmManager.cancel(getAlarmIntent(context, id));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    private static PendingIntent getAlarmIntent(Context context, int id) {
        Intent intent = new Intent(context, BubbleGurikoNotificationManager.class);
        intent.putExtra(NOTIFICATION_ID, id);
        // Using the id as request code gives each id its own PendingIntent. FLAG_UPDATE_CURRENT
        // makes a later call refresh the extras of an existing PendingIntent.
        return PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The alarm went off: show the notification
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This runs on every alarm. Creating a channel whose id already exists does not add a
        // second channel.
        notificationManager.createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, "Prizes", NotificationManager.IMPORTANCE_DEFAULT));

        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.star_on)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText("Your prize is ready!")
                .setAutoCancel(true)
                .build();
        // With no extra the id defaults to 0. Notifying again with the same id replaces the shown
        // notification.
        notificationManager.notify(intent.getIntExtra(NOTIFICATION_ID, 0), notification);
    }
}
