/*
 * Tests Scheduler's rules against a faked local clock: which minutes and days a window covers,
 * including windows that cross midnight, what two presets cover, how saving a stored scheduler
 * replaces it, and how alarms are set and cancelled. clockAt moves the default time zone instead
 * of the system clock, and the @After method puts back the zone the test started with.
 */
package app.clean.master.cleaner.actions.autoactions.actions.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import app.clean.master.cleaner.utils.SchedulerStorage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read when the test instance is created, before any clockAt call, so restoreZone brings back
     * the real zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Shifts the default time zone so the local clock reads hour:minute:00 now; returns today's day digit (1 = Sunday). */
    private static int clockAt(int hour, int minute) {
        long day = 24 * 3600 * 1000L;
        // Offset = target minutes-of-day minus UTC time-of-day, wrapped into minus 12 h up to 12
        // h; e.g. target 12:00 (43,200,000 ms) at 10:00 UTC (36,000,000 ms) gives 7,200,000 +
        // 43,200,000 = 50,400,000, floorMod keeps it, minus 43,200,000 leaves 7,200,000, so UTC+2
        // and the local clock reads 12:00.
        long offset = Math.floorMod((hour * 60 + minute) * 60000L - System.currentTimeMillis() % day + day / 2, day) - day / 2;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
        // Read in the new zone, because the shift can move the local date to the day before or
        // after.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    /** A scheduler from hhmm to hhmm on the given day digits. */
    private static Scheduler window(int start, int end, String days) {
        Scheduler s = new Scheduler(1);
        s.setStartHour(start / 100);
        s.setStartMinute(start % 100);
        s.setEndHour(end / 100);
        s.setEndMinute(end % 100);
        s.setDays(days);
        return s;
    }

    /**
     * Sets the clock and then asks, so each call tests the window at that exact local minute.
     */
    private boolean activeAt(int hhmm, Scheduler s) {
        clockAt(hhmm / 100, hhmm % 100);
        return Scheduler.isActiveNow(app, s);
    }

    private static String yesterday(int day) {
        // Sunday (1) wraps round to Saturday (7).
        return "" + (day == 1 ? 7 : day - 1);
    }

    @Test
    public void windowsRunFromTheirStartMinuteUpToTheirEndMinuteOnTheirDays() {
        Scheduler day = window(830, 1715, "1234567");
        // The start minute counts as inside and the end minute as outside: 8:30 and 17:14 are
        // active, 17:15 and 8:29 are not.
        assertTrue(activeAt(830, day));
        assertTrue(activeAt(1714, day));
        assertFalse(activeAt(1715, day));
        assertFalse(activeAt(829, day));
        int today = clockAt(12, 0);
        // A same-day window needs today's digit; yesterday's digit alone leaves it inactive.
        assertTrue(Scheduler.isActiveNow(app, window(830, 1715, "" + today)));
        assertFalse(Scheduler.isActiveNow(app, window(830, 1715, yesterday(today))));

        // Across midnight: from the start day's evening into the next morning.
        Scheduler night = window(2300, 700, "1234567");
        assertTrue(activeAt(2300, night));
        assertFalse(activeAt(2259, night));
        // The end 7:00 is outside, just as 17:15 was for the day window.
        assertFalse(activeAt(700, night));
        today = clockAt(23, 30);
        assertTrue(Scheduler.isActiveNow(app, window(2300, 700, "" + today)));
        assertFalse(Scheduler.isActiveNow(app, window(2300, 700, yesterday(today))));
        today = clockAt(6, 59);
        // At 6:59 the night window belongs to the day it started, so yesterday's digit makes it
        // active and today's does not.
        assertTrue(Scheduler.isActiveNow(app, window(2300, 700, yesterday(today))));
        assertFalse(Scheduler.isActiveNow(app, window(2300, 700, "" + today)));
    }

    @Test
    public void presetsCoverTheirOwnHoursAndDays() {
        Scheduler night = Scheduler.applyPreset(app, new Scheduler(0), 0);
        Scheduler work = Scheduler.applyPreset(app, new Scheduler(2), 2);
        assertTrue(activeAt(200, night));
        assertFalse(activeAt(1200, night));
        int day = clockAt(9, 0);
        // The expected value is worked out from today's day, so the check holds on any weekday:
        // active at 9:00 only from Monday to Friday.
        assertEquals(day >= Calendar.MONDAY && day <= Calendar.FRIDAY, Scheduler.isActiveNow(app, work));
        assertFalse(activeAt(1700, work));
    }

    @Test
    public void savingAStoredSchedulerAgainReplacesItInPlace() {
        Scheduler first = window(800, 900, "2");
        first.setNew(true); // new, as the editor marks it
        Scheduler second = new Scheduler(2);
        second.setNew(true);
        Scheduler.saveScheduler(app, first);
        Scheduler.saveScheduler(app, second);

        // The loaded copy is saved again; two entries remain, the first renamed and the second
        // still id 2, so the save replaced the entry in its place.
        Scheduler edited = SchedulerStorage.loadSchedulers(app).get(0);
        edited.setName("edited");
        Scheduler.saveScheduler(app, edited);
        ArrayList<Scheduler> stored = SchedulerStorage.loadSchedulers(app);
        assertEquals(2, stored.size());
        assertEquals("edited", stored.get(0).getName());
        assertEquals(2, stored.get(1).getId());
    }

    @Test
    public void cancelAlarmsCancelsBothAlarmsThatScheduleAlarmsSet() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Scheduler kept = window(800, 900, "2");
        kept.setId(6);
        Scheduler dropped = window(2200, 600, "2");
        dropped.setId(5);
        Scheduler.scheduleAlarms(app, kept);
        Scheduler.scheduleAlarms(app, dropped);
        // Scheduling the same scheduler twice leaves 4 alarms, not 6, because the second call uses
        // the same pending intents and the alarm manager replaces those alarms.
        Scheduler.scheduleAlarms(app, dropped);
        assertEquals(4, alarms.getScheduledAlarms().size());

        // Only kept's two alarms remain, each carrying id 6 in its intent and repeating daily.
        Scheduler.cancelAlarms(app, dropped);
        assertEquals(2, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertEquals(6, shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1));
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        }
    }

    /** A start already passed outside the window, and an end already passed inside it, first fire tomorrow. */
    @Test
    public void triggersAlreadyPassedFireTomorrow() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // At 20:00 the 8:00 to 17:00 start has passed with the clock outside the window, and
        // inside the 19:00 to 1:00 window the end time 1:00 has passed today; both must first fire
        // later, not at once.
        clockAt(20, 0);
        Scheduler.scheduleAlarms(app, window(800, 1700, "1234567"));
        Scheduler evening = window(1900, 100, "1234567");
        evening.setId(2);
        Scheduler.scheduleAlarms(app, evening);
        int later = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            int code = shadowOf(alarm.operation).getRequestCode();
            // Only the start alarm of scheduler 1 and the end alarm of scheduler 2 are counted, so
            // 2 means both were pushed past now.
            if ((code == 1 + 400 || code == 2 + 800) && alarm.getTriggerAtMs() > System.currentTimeMillis())
                later++;
        }
        assertEquals(2, later);
    }
}
