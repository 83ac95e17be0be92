/*
 * Reminds the user to scan about once a week. Each start with an intent checks whether the stats.s
 * file in the data directory is older than seven days, and posts notification 29 if so. It then
 * sets an alarm that starts this service again a week later.
 */
package app.clean.master.cleaner.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.SettingsStore;

import java.io.File;

public class ReminderService extends Service {

    private final IBinder binder = new ReminderBinder(this);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // service is restarted
            return START_STICKY_COMPATIBILITY;
        }

        if (isReminderDue(getBaseContext()))
            handleReminder(getBaseContext());

        scheduleReminder(getBaseContext());

        return super.onStartCommand(intent, flags, startId);
    }

    public static void handleReminder(Context context) {
        NotificationHelper.showNotification(context, 29, context.getString(R.string.reminder_text));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    public static void scheduleReminder(Context context) {
        PendingIntent operation = PendingIntent.getService(context, 0,
                new Intent(context, ReminderService.class), 0);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling the matching PendingIntent first leaves only one reminder alarm pending.
        alarmManager.cancel(operation);
        // 7*24*3600*1000 is 604,800,000 ms, seven days; RTC alarms do not wake the device, so this
        // fires at the first wake after that time.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 7 * 24 * 3600 * 1000, operation);
    }

    public static boolean isReminderDue(Context context) {
        long lastScan = new File(SettingsStore.getDataDir(context) + "/stats.s").lastModified();
        // lastModified gives 0 when the file is missing, which counts as due; a file last written
        // eight days ago is due, and one from six days ago is not.
        return lastScan == 0 || lastScan < System.currentTimeMillis() - 7 * 24 * 3600 * 1000;
    }

}
