/*
 * Checks ReminderService's weekly check. The test controls the age of the stats file in the app's
 * data dir and starts the service twice. With a fresh file no reminder is built; with a file eight
 * days old a notification is posted and an alarm is set to run the service again at least a week
 * later. Whether a reminder was built is read through PendingIntent.FLAG_NO_CREATE, which returns
 * null unless a matching PendingIntent already exists.
 */
package app.clean.master.cleaner.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.clean.master.cleaner.main.MainActivity;
import app.clean.master.cleaner.settings.SettingsStore;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The reminder's notification opens the home screen; its PendingIntent exists once built. */
    private PendingIntent reminderTap() {
        // FLAG_NO_CREATE only looks an existing PendingIntent up, so a non-null result means the
        // service made this same activity PendingIntent with request code 0.
        return PendingIntent.getActivity(app, 0, new Intent(app, MainActivity.class), PendingIntent.FLAG_NO_CREATE);
    }

    private void startService() {
        // Builds the service, creates it and delivers one start command with flags 0 and start id
        // 1, which runs one check.
        Robolectric.buildService(ReminderService.class, new Intent(app, ReminderService.class)).create().startCommand(0, 1);
    }

    @Test
    public void aScanOlderThanAWeekReachesTheReminderAndTheCheckRearmsAWeekAhead() throws Exception {
        File stats = new File(SettingsStore.getDataDir(app), "stats.s");
        stats.getParentFile().mkdirs();
        // A newly created file has a modification time of now, so the first start sees a recent
        // scan.
        stats.createNewFile();
        startService();
        assertNull(reminderTap());

        // Eight days back: 8 × 24 × 3600 × 1000 = 691,200,000 ms, which is more than a week.
        stats.setLastModified(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
        // Taken before the service runs, so it is a lower bound for the alarm's trigger time.
        long before = System.currentTimeMillis();
        startService();
        assertNotNull(reminderTap());
        // The reminder is posted with its flag, 29, as the id, and opens the main screen.
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(29);
        assertEquals(MainActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // After both starts only one alarm is pending.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        // The next run comes at least 7 days (604,800,000 ms) after the time taken before this
        // start.
        assertTrue(next.getTriggerAtMs() >= before + 7 * 24 * 3600 * 1000L);
        assertEquals(ReminderService.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
    }
}
