/*
 * Posts and cancels the app's notifications. showNotification picks the activity to open and the
 * title from flag, and builds the notification with the launcher icon and the given text. It adds
 * an inbox layout for multi-line text and posts the notification under an id equal to the flag.
 * cancelNotification removes a notification by that id.
 */
package app.clean.master.cleaner.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.actions.autoactions.actions.autocleanup.AutoCleanUpActivity;
import app.clean.master.cleaner.actions.autoactions.actions.scheduler.SchedulerManagerActivity;
import app.clean.master.cleaner.main.MainActivity;

public class NotificationHelper {

    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    public static void showNotification(Context context, int flag, String text) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder;
        String notificationTitle = context.getString(R.string.app_name);
        Intent intent;
        // Flag 29 opens MainActivity and flag 0 opens SchedulerManagerActivity, both under the app
        // name; any other value, 69 included, opens AutoCleanUpActivity with the auto_clean_up
        // title.
        if(flag == 29){
            intent = new Intent(context, MainActivity.class);
        } else if (flag == 0){
            intent = new Intent(context, SchedulerManagerActivity.class);
        } else {
            intent = new Intent(context, AutoCleanUpActivity.class);
            notificationTitle = context.getString(R.string.auto_clean_up);
        }

        builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_launcher_notification))
                .setContentTitle(notificationTitle)
                .setContentText(text);

        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        if(flag == 69){
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            // Each newline-separated piece becomes its own inbox line, so a text holding one
            // newline shows as two lines under the title when expanded.
            String notificationTextParts[] = text.split("\n");
            inboxStyle.setBigContentTitle(notificationTitle);

            for (String notificationTextPart : notificationTextParts) {
                inboxStyle.addLine(notificationTextPart);
            }
            builder.setStyle(inboxStyle);
        }

        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent and makes a new one, so
        // a tap carries the intent built in this call.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                );
        builder.setContentIntent(resultPendingIntent);
        Notification notification = builder.build();

        // Flags 0, 29 and 69 are posted, each with its flag as the id, so a new one replaces the
        // old one of the same kind.
        if(flag == 0) {
            notificationManager.notify(0, notification);
        } else if(flag == 29) {
            notificationManager.notify(29, notification);
        } else if(flag == 69) {
            notificationManager.notify(69, notification);
        }
    }
}
