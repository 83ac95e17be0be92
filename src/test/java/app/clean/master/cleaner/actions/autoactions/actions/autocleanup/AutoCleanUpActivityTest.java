/*
 * Tests the auto clean-up setting screen and its service. Activating and restarting schedule a
 * repeating alarm that targets AutoCleanService, and running that service ends background apps and
 * posts a report notification. The alarm is cancelled from the same screen instance or from a
 * later one. The last test runs the service directly with stored settings and checks the saved
 * freed-memory total.
 */
package app.clean.master.cleaner.actions.autoactions.actions.autocleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.SettingsStore;
import app.clean.master.cleaner.settings.UsageStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AutoCleanUpActivityTest {

    @Test
    public void activateAndRestartSetTheAlarmAndTheRunEndsAppsAndReports() {
        Application app = RuntimeEnvironment.getApplication();
        // Opens the screen through the menu button and builds it from the intent that click
        // started.
        AutoCleanersActivity menu = Robolectric.buildActivity(AutoCleanersActivity.class).setup().get();
        menu.findViewById(R.id.btnStartAutoCleanUpActivity).performClick();
        AutoCleanUpActivity screen = Robolectric.buildActivity(AutoCleanUpActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        screen.findViewById(R.id.chkboxActivateAutoCleanUp).performClick();
        screen.findViewById(R.id.btnRestart).performClick();

        // The default interval is one hour, repeating, and the alarm starts AutoCleanService.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Exactly one alarm is expected after both the activate and restart clicks, so the two do
        // not stack.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(3600000L, alarm.getIntervalMs());
        // The alarm's PendingIntent must carry an intent for the service itself.
        assertEquals(AutoCleanService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Restart also starts a run at once; run it as the system would.
        Intent run = shadowOf(app).getNextStartedService();
        assertEquals(AutoCleanService.class.getName(), run.getComponent().getClassName());
        // Flags 0 and start id 1 are passed, as for a first start.
        Robolectric.buildService(AutoCleanService.class, run).create().startCommand(0, 1);
        // A recorded background package shows that killBackgroundProcesses was called during the
        // run.
        assertNotNull(shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        // The report is read back by the id it is posted under, 69.
        Notification report = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(69);
        String text = report.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // Passing the text as the message shows the real report if the prefix check fails; the
        // count of closed apps here is 0.
        assertTrue(text, text.startsWith("0 " + app.getString(R.string.apps_closed) + "\n"
                + app.getString(R.string.new_free_memory) + ": "));

        // Deactivating cancels the alarm.
        screen.findViewById(R.id.chkboxActivateAutoCleanUp).performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void aLaterVisitTurnsOffTheAlarmAnEarlierOneSet() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<AutoCleanUpActivity> first = Robolectric.buildActivity(AutoCleanUpActivity.class).setup();
        first.get().findViewById(R.id.chkboxActivateAutoCleanUp).performClick();
        first.get().findViewById(R.id.btnRestart).performClick();
        // The first screen is destroyed, so only the saved state and the alarm it set remain.
        first.pause().stop().destroy();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());

        AutoCleanUpActivity later = Robolectric.buildActivity(AutoCleanUpActivity.class).setup().get();
        // The later screen starts with the box checked from the saved state, so one click
        // deactivates it and must cancel the alarm the first instance set.
        later.findViewById(R.id.chkboxActivateAutoCleanUp).performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void aRunThatEndsNoAppsAddsNoFreedMemory() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsStore settings = new SettingsStore();
        settings.loadSettings(app);
        // Ending apps is off and cache cleaning is on, so the run does work but ends no app.
        settings.setAutoCleanEndAppsChecked(false);
        settings.setAutoCleanCleanCacheChecked(true);
        settings.saveSettings(app);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Reports 6 GiB of free memory, which is 6,442,450,944 bytes; the freed total must still
        // stay 0 despite the high reading.
        info.availMem = 6L * 1024 * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);

        Robolectric.buildService(AutoCleanService.class, new Intent(app, AutoCleanService.class)).create().startCommand(0, 1);
        // The setter names are crossed: getFreedMemory holds the freed-bytes total.
        assertEquals(0L, new UsageStats(app).getFreedMemory());
    }
}
