/*
 * Checks that the alarms a scheduler sets drive SchedulerReceiver. The start alarm turns the
 * chosen Wi-Fi, Bluetooth and sync toggles off, posts the scheduler's notification text and marks
 * the stored scheduler running. The end alarm turns those toggles back on, removes the
 * notification and clears the running flag. Each alarm is fired through the shadow AlarmManager,
 * and the broadcast it sends is handed to the receiver directly.
 */
package app.clean.master.cleaner.actions.autoactions.actions.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import app.clean.master.cleaner.utils.SchedulerStorage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class SchedulerReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Fires the scheduler's alarm with the given request code and hands its broadcast to the receiver. */
    private void fire(int requestCode) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Alarms are matched by the request code of their pending intent, so the code picks the
        // start or the end alarm of one scheduler.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == requestCode) {
                alarms.fireAlarm(alarm);
                // The newest recorded broadcast is taken as the one fireAlarm just sent and is
                // given to a fresh receiver.
                List<Intent> sent = shadowOf(app).getBroadcastIntents();
                new SchedulerReceiver().onReceive(app, sent.get(sent.size() - 1));
                return;
            }
        }
        // Reached only when scheduleAlarms set no alarm with this request code.
        throw new AssertionError("no alarm " + requestCode);
    }

    @Test
    public void startCommandSwitchesTheChosenTogglesOffAndEndCommandRestoresThem() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Every toggle starts on, so the start alarm's effect shows as off and the end alarm's
        // restore shows as on again.
        wifi.setWifiEnabled(true);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        ContentResolver.setMasterSyncAutomatically(true);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        // The constructor argument is the id, which the request codes fired below build on.
        Scheduler task = new Scheduler(3);
        task.setEnabled(true);
        task.setDays("1234567");
        task.setActionCodes("3867"); // Wi-Fi, Bluetooth, sync, notification
        task.setNotifText("Quiet hours");
        // Saved before scheduling, because the running flag is read back from the stored copy.
        Scheduler.saveScheduler(app, task);
        Scheduler.scheduleAlarms(app, task);

        // Start alarm of scheduler 3: 3 + 400 = 403.
        fire(3 + 400);
        assertFalse(wifi.isWifiEnabled());
        assertFalse(bluetooth.isEnabled());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals("Quiet hours", notifications.getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(SchedulerStorage.loadSchedulers(app).get(0).isRunning());

        // End alarm of scheduler 3: 3 + 800 = 803.
        fire(3 + 800);
        assertTrue(wifi.isWifiEnabled());
        assertTrue(bluetooth.isEnabled());
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertNull(notifications.getNotification(0));
        assertFalse(SchedulerStorage.loadSchedulers(app).get(0).isRunning());
    }
}
