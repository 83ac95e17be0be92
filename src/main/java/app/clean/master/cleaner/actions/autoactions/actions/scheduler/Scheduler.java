/*
 * Holds one timed task and the static helpers that act on it. A task has a daily window given by
 * start and end hour and minute, a set of weekday digits, action codes and a command log. Tasks
 * are kept as a list through SchedulerStorage: saveScheduler replaces or appends by id, and
 * copyCommandLog pulls a stored log into an in-memory copy. scheduleAlarms sets two daily
 * repeating broadcasts to SchedulerReceiver, command 1 at the start and command 2 at the end, and
 * cancelAlarms removes them; runStartNow and runEndNow send the same commands at once. isActiveNow
 * decides whether now falls in the window, and scheduleAlarms and the list adapter both depend on
 * it.
 */
package app.clean.master.cleaner.actions.autoactions.actions.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.SchedulerStorage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Instances are mutable and shared by reference: listeners and the adapter change the object they
 * were given. Since equals is not overridden, list lookups compare references.
 */
public class Scheduler implements Serializable {

    /**
     * A fixed serialVersionUID lets Java serialization read instances written earlier as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Stays 0 until the constructor sets it. It is the key for matching stored entries and the
     * base of every PendingIntent request code built here (id + 40, 80, 400 and 800).
     */
    private int id = 0;
    private String name;
    private boolean enabled;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    /**
     * Digits 1 to 7 for Sunday to Saturday, tested only with contains, so order and repeats have
     * no effect; "71" means Saturday and Sunday.
     */
    private String days;
    // The serialized field names below are stored data and keep their names: soundTitle holds the
    // action codes, soundUri the command log of a run, and saved is true while the task is new and
    // not yet stored.
    private String soundTitle = "";
    private String soundUri = "";
    private boolean notifyEnabled;
    private String notifText;
    private boolean running;
    private long lastRunTime;
    private boolean saved = false;

    public Scheduler(int id) {
        setId(id);
    }

    /**
     * Overwrites name, notification text, window, days, enabled flags and action codes on the
     * given object and returns that same object. Numbers 0 to 3 pick night, weekend, work and
     * home; any other number returns it unchanged. The night window, 23:00 to 07:00, starts later
     * than it ends, which isActiveNow treats as crossing midnight.
     */
    public static Scheduler applyPreset(Context context, Scheduler preset, int number) {
        switch (number) {
            case 0:
                preset.setName(context.getString(R.string.scheduler_name_night));
                preset.setNotifText(context.getString(R.string.scheduler_notif_night));
                preset.setStartHour(23);
                preset.setStartMinute(0);
                preset.setEndHour(7);
                preset.setEndMinute(0);
                preset.setDays("1234567");
                preset.setEnabled(true);
                preset.setNotifyEnabled(true);
                preset.setActionCodes("12345678");

                break;

            case 1:
                preset.setName(context.getString(R.string.scheduler_name_weekend));
                preset.setNotifText(context.getString(R.string.scheduler_notif_weekend));
                preset.setStartHour(0);
                preset.setStartMinute(0);
                // isActiveNow treats the end minute as exclusive, so this window covers 00:00
                // through 23:58, and 23:59 itself counts as outside.
                preset.setEndHour(23);
                preset.setEndMinute(59);
                preset.setDays("71");
                preset.setEnabled(true);
                preset.setNotifyEnabled(true);
                preset.setActionCodes("13467");

                break;

            case 2:
                preset.setName(context.getString(R.string.scheduler_name_work));
                preset.setNotifText(context.getString(R.string.scheduler_notif_work));
                preset.setStartHour(8);
                preset.setStartMinute(0);
                preset.setEndHour(17);
                preset.setEndMinute(0);
                preset.setDays("23456");
                preset.setEnabled(true);
                preset.setNotifyEnabled(true);
                preset.setActionCodes("14567");

                break;

            case 3:
                preset.setName(context.getString(R.string.scheduler_name_home));
                preset.setNotifText(context.getString(R.string.scheduler_notif_home));
                preset.setStartHour(17);
                preset.setStartMinute(0);
                preset.setEndHour(23);
                preset.setEndMinute(0);
                preset.setDays("23456");
                preset.setEnabled(true);
                preset.setNotifyEnabled(true);
                preset.setActionCodes("14567");

                break;

            default:
                break;
        }

        return preset;
    }

    /*
     * 1 = sunday
     * 2 = monday
     * ...
     * 7 = saturday
     */
    public CharSequence getDaysText(Context context) {
        // Builds the label in Monday-to-Sunday order whatever order the digits have, taking the
        // first two characters of each localized day name with a trailing space. Days "71" gives
        // Saturday then Sunday; no digit from 1 to 7 gives an empty string.
        String result = "";
        if (days.contains("2")) result += context.getString(R.string.monday).substring(0, 2) + " ";
        if (days.contains("3")) result += context.getString(R.string.tuesday).substring(0, 2) + " ";
        if (days.contains("4")) result += context.getString(R.string.wednesday).substring(0, 2) + " ";
        if (days.contains("5")) result += context.getString(R.string.thursday).substring(0, 2) + " ";
        if (days.contains("6")) result += context.getString(R.string.friday).substring(0, 2) + " ";
        if (days.contains("7")) result += context.getString(R.string.saturday).substring(0, 2) + " ";
        if (days.contains("1")) result += context.getString(R.string.sunday).substring(0, 2) + " ";
        return result;
    }

    /**
     * Pads a single digit with a leading zero for hh:mm display: 5 gives "05", 23 stays "23".
     */
    public static String formatTime(int value) {
        if (value < 10) return "0" + value;
        else return "" + value;
    }

    /**
     * The repeat interval is one day, so weekdays are not filtered here; the days string enters
     * only through isActiveNow.
     */
    public static void scheduleAlarms(Context context, Scheduler scheduler) {

        int startHour = scheduler.getStartHour();
        int startMinute = scheduler.getStartMinute();
        int endHour = scheduler.getEndHour();
        int endMinute = scheduler.getEndMinute();

        // Today's date is used at the start time with seconds cleared. If that time has already
        // passed, the first trigger moves to tomorrow, unless the window is active now, when the
        // past trigger starts it at once.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, startHour);
        cal.set(Calendar.MINUTE, startMinute);
        cal.set(Calendar.SECOND, 0);
        // Example: window 23:00 to 07:00 and now 10:00 on a listed day. Today's 23:00 is still
        // ahead, so the start fires tonight; at 23:30 the window is active and the trigger stays
        // at today's 23:00.
        if (cal.getTime().before(new Date()) && !isActiveNow(context, scheduler))
            cal.add(Calendar.DAY_OF_MONTH, 1);

        Intent startIntent = new Intent(context, SchedulerReceiver.class);
        Bundle startBundle = new Bundle();
        startBundle.putInt("id", scheduler.getId());
        // Command 1 means start and 2 means end in every intent this class builds.
        startBundle.putInt("command", 1);
        // "do now" goes only with the start alarm; the end alarm's bundle carries just id and
        // command.
        startBundle.putBoolean("do now", true);
        startIntent.putExtras(startBundle);
        // Request code id + 400 keeps the start alarm apart from the end alarm's id + 800.
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with that code, so the new extras
        // take effect.
        PendingIntent pStart = PendingIntent.getBroadcast(context, scheduler.getId() + 400, startIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device; the alarm then repeats every
        // INTERVAL_DAY from the first trigger.
        mgr.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pStart);

        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, endHour);
        cal.set(Calendar.MINUTE, endMinute);
        cal.set(Calendar.SECOND, 0);

        Intent endIntent = new Intent(context, SchedulerReceiver.class);
        Bundle endBundle = new Bundle();
        endBundle.putInt("id", scheduler.getId());
        endBundle.putInt("command", 2);
        endIntent.putExtras(endBundle);
        PendingIntent pEnd = PendingIntent.getBroadcast(context, scheduler.getId() + 800, endIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Example: window 23:00 to 07:00 and now 23:30 on a listed day. Today's 07:00 has passed
        // and the task is active, so the end alarm first fires at 07:00 tomorrow.
        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, endHour);
        cal.set(Calendar.MINUTE, endMinute);
        cal.set(Calendar.SECOND, 0);
        // An end time already passed today moves to tomorrow while the window is active, so the
        // end command does not stop the task inside its window.
        if (cal.getTime().before(new Date()) && isActiveNow(context, scheduler))
            cal.add(Calendar.DAY_OF_MONTH, 1);

        AlarmManager endManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        endManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pEnd);
    }

    public static void cancelAlarms(Context context, Scheduler scheduler) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // These intents carry no extras yet still match the alarms from scheduleAlarms, because
        // PendingIntent matching ignores extras and uses the target, the intent data and the
        // request code.
        Intent startIntent = new Intent(context, SchedulerReceiver.class);
        // Request codes here are id + 400 and id + 800, the ones scheduleAlarms sets.
        PendingIntent pStart = PendingIntent.getBroadcast(context, scheduler.getId() + 400, startIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pStart);

        Intent endIntent = new Intent(context, SchedulerReceiver.class);
        PendingIntent pEnd = PendingIntent.getBroadcast(context, scheduler.getId() + 800, endIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pEnd);
    }

    /**
     * Sends the start command at once instead of through AlarmManager. Request code id + 40
     * differs from id + 400, so FLAG_CANCEL_CURRENT here leaves the repeating alarm's
     * PendingIntent in place. A CanceledException is only printed.
     */
    public static void runStartNow(Context context, Scheduler scheduler) {
        Intent startIntent = new Intent(context, SchedulerReceiver.class);
        Bundle startBundle = new Bundle();
        startBundle.putBoolean("do now", true);
        startBundle.putInt("id", scheduler.getId());
        startBundle.putInt("command", 1);
        startIntent.putExtras(startBundle);
        PendingIntent pStart = PendingIntent.getBroadcast(context, scheduler.getId() + 40, startIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        try {
            pStart.send();

        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like runStartNow for the end command, with request code id + 80, and also sets "do
     * now", which the end alarm itself does not.
     */
    public static void runEndNow(Context context, Scheduler scheduler) {
        Intent endIntent = new Intent(context, SchedulerReceiver.class);
        Bundle endBundle = new Bundle();
        endBundle.putBoolean("do now", true);
        endBundle.putInt("id", scheduler.getId());
        endBundle.putInt("command", 2);
        endIntent.putExtras(endBundle);
        PendingIntent pEnd = PendingIntent.getBroadcast(context, scheduler.getId() + 80, endIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        try {
            pEnd.send();

        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the stored list, puts this scheduler in place of any entry with the same id when its
     * saved flag is false, appends it only when no entry was replaced, and writes the list back.
     */
    public static void saveScheduler(Context context, Scheduler scheduler) {
        ArrayList<Scheduler> schedulers = SchedulerStorage.loadSchedulers(context);

        if (!scheduler.saved) {
            for (Scheduler savedScheduler : schedulers) {
                if (savedScheduler.getId() == scheduler.getId()) {
                    // The new object is inserted at the old index before the old one is removed,
                    // so the task keeps its place. remove(Object) compares by reference, so only
                    // the stored object goes. The break leaves the loop before the iterator meets
                    // the changed list.
                    int position = schedulers.indexOf(savedScheduler);
                    schedulers.add(position, scheduler);
                    schedulers.remove(savedScheduler);
                    break;
                }
            }
        }

        scheduler.setNew(false);
        // After a replacement the object is already in the list; otherwise it is appended at the
        // end.
        if (!schedulers.contains(scheduler)) schedulers.add(scheduler);

        SchedulerStorage.saveSchedulers(context, schedulers);
    }

    public static boolean isActiveNow(Context context, Scheduler scheduler) {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        int current_hour = now.get(Calendar.HOUR_OF_DAY);
        int current_minute = now.get(Calendar.MINUTE);

        int current_day = now.get(Calendar.DAY_OF_WEEK);

        // Times are minutes since midnight, so 14:05 gives 845. The start is included and the end
        // excluded, so equal start and end never match in the same-day branch.
        long current_time = current_minute + (current_hour * 60);
        long start_time = scheduler.getStartMinute() + (scheduler.getStartHour() * 60);
        long end_time = scheduler.getEndMinute() + (scheduler.getEndHour() * 60);

        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching the day digits.
        // Sunday's day before wraps from 0 to 7, Saturday.
        int day_before = current_day - 1;
        if (day_before <= 0) day_before = 7;

        // обычный таск в рамках одного дня, старт раньше, чем конец
        if ((start_time <= end_time) && scheduler.getDays().contains("" + current_day) &&
                ((current_time >= start_time) && (current_time < end_time)))
            return true;
        else
            // таск, стартануший вчера и перешедший на сегодня (стартанулся вчера,
            // стойкий до сего дня, допустим, до 6 утра) (старт вчера в 21:00 до 7 утра сегодня)
            // пограничный случай: старт в 10 вечера до 1 ночи следующего дня (старт вчера )
            if ((start_time > end_time)) {
                // The window is split at midnight. With days "2" and 22:00 to 01:00, Monday 23:00
                // matches on today's digit and Tuesday 00:30 matches on yesterday's digit. Start
                // and end are compared in minutes, so 22:30 to 22:10 crosses midnight too.
                if ((start_time <= current_time && scheduler.getDays().contains("" + current_day))
                        || (current_time < end_time && scheduler.getDays().contains(
                        "" + day_before)))
                    return true;
            }

        return false;
    }

    public long getLastRunTime() {
        return lastRunTime;
    }

    public void setLastRunTime(long lastRunTime) {
        this.lastRunTime = lastRunTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getActionCodes() {
        return soundTitle;
    }

    public void setActionCodes(String actionCodes) {
        this.soundTitle = actionCodes;
    }

    public String getCommandLog() {
        return soundUri;
    }

    public void setCommandLog(String soundUri) {
        this.soundUri = soundUri;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public String getNotifText() {
        return notifText;
    }

    public void setNotifText(String notifText) {
        this.notifText = notifText;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * isNew reads the saved field. A new task is appended by saveScheduler rather than matched by
     * id, and that call then clears the flag.
     */
    public boolean isNew() {
        return saved;
    }

    public void setNew(boolean isNew) {
        this.saved = isNew;
    }

    /**
     * Для временных тасков в оперативке
     * Потому что тут копируется из существующего таска
     */
    public static void copyCommandLog(Context context, Scheduler scheduler) {
        ArrayList<Scheduler> schedulers = SchedulerStorage.loadSchedulers(context);

        // The stored log is copied only when it is non-empty and this object's log is empty, so an
        // existing in-memory log is never overwritten. Once one is copied, later entries with the
        // same id fail the empty test, so the first stored entry with a log wins.
        for (Scheduler stored : schedulers) {
            if (stored.getId() == scheduler.getId()) {
                if (!stored.getCommandLog().equals("") && scheduler.getCommandLog().equals(""))
                    scheduler.setCommandLog(stored.getCommandLog());
            }
        }
    }
}
