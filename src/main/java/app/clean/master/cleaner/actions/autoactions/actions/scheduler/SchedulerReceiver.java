/*
 * Runs when a scheduler alarm fires. The intent carries the task id and a command: 1 starts the
 * task and 2 ends it. Starting applies the task's action codes, records in the task's command log
 * which toggles were changed, marks the task running and saves it. Ending reverses the logged
 * toggles, adds the elapsed run time to the usage stats and clears the running state. A partial
 * wake lock keeps the CPU awake during this work. If no stored task has the id, that id's alarms
 * are cancelled.
 */
package app.clean.master.cleaner.actions.autoactions.actions.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import app.clean.master.cleaner.notification.NotificationHelper;
import app.clean.master.cleaner.settings.PersistedAppLists;
import app.clean.master.cleaner.settings.UsageStats;
import app.clean.master.cleaner.utils.ConnectivityToggles;
import app.clean.master.cleaner.utils.ProcessCleaner;
import app.clean.master.cleaner.utils.SchedulerStorage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Executes clean tasks when a scheduler starts and undoes them when it ends
 */


public class SchedulerReceiver extends BroadcastReceiver
{
    /**
     * Looked up from storage by id on each broadcast. It stays null when no stored task has that
     * id.
     */
    private Scheduler task;
    private Context context;
    private String commandLog;
    /**
     * Stays 0 when the extra is missing, because Bundle.getInt returns 0 by default.
     */
    private int taskId = 0;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        PowerManager pManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wLock = pManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "");
        wLock.acquire();
        this.context = context;

        if (intent.getExtras() != null)
        {
            Bundle extra = intent.getExtras();
            taskId = extra.getInt("id");
            // Only whether the "do now" key is present matters, not its value.
            boolean doNow = extra.containsKey("do now");

            ArrayList<Scheduler> tasks = SchedulerStorage.loadSchedulers(context);
            for (Scheduler task : tasks)
                if (task.getId() == taskId)
                {
                    this.task = task;
                    break;
                }


            if (task != null && extra.getInt("command") == 1 && task.isEnabled())
            {
                // Both branches run the clean only when today's weekday digit is in the task's
                // days code. A task that is already running is run again, and the new run adds to
                // its log.
                if ((!doNow && isBeforeHour())
                        || task.isRunning())
                {
                    if (isDayScheduled())
                    {
                        runCleanTasks();
                    }
                } else if ((doNow && isDayScheduled())
                        || isDayScheduled())
                {

                    runCleanTasks();
                }
            } else if (task != null && extra.getInt("command") == 2 && task.isRunning())
                undoClean();
            else if (task == null)
            {
                this.task = new Scheduler(taskId);
                Scheduler.cancelAlarms(context, task);
            }
        }
        wLock.release();

    }


    /**
     * Returns false when the task's start hour is at or after the current hour, and true
     * otherwise. With a start hour of 22, it returns false at 21:30 and true at 23:10. Minutes are
     * ignored.
     */
    private boolean isBeforeHour()
    {

        boolean isBeforeHour = true;
        if (task != null)
        {
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
            if (task.getStartHour() >= now
                    .get(Calendar.HOUR_OF_DAY))
                isBeforeHour = false;
        }
        return isBeforeHour;
    }


    /**
     * The action codes are 1 to end apps, 2 airplane mode, 3 Wi-Fi, 4 mobile data, 6 auto
     * sync, 7 notification and 8 Bluetooth. The log records which toggles were actually changed,
     * so that undoClean reverses only those.
     */
    public void runCleanTasks()
    {
        // A run repeated while the task is running adds to the stored log, so the toggles the first
        // run changed are still undone.
        commandLog = task.isRunning() ? task.getCommandLog() : "";

        //change connectivity
        String connectivityValues = task.getActionCodes();
        if (connectivityValues.contains("3"))
            commandLog += ConnectivityToggles.setWifiEnabled(context, false);
        if (connectivityValues.contains("4"))
            commandLog += ConnectivityToggles.setMobileDataEnabled(context, false);
        // Bluetooth and auto sync are logged only if they were on. undoClean therefore turns back
        // on only what this run turned off.
        if (connectivityValues.contains("8") && ConnectivityToggles.isBluetoothEnabled())
        {
            commandLog += "8";
            ConnectivityToggles.setBluetoothEnabled(false);
        }
        if (connectivityValues.contains("6") && ConnectivityToggles.getMasterSyncAutomatically())
        {
            commandLog += "6";
            ConnectivityToggles.setMasterSyncAutomatically(false);
        }
        if (connectivityValues.contains("2"))
            commandLog += ConnectivityToggles.setAirplaneMode(context, 1);


        if (connectivityValues.contains("1"))
        {
            ArrayList<String> killed = ProcessCleaner.killBackgroundApps(context, true, null);
            HashMap<String, Integer> counts = PersistedAppLists.loadKilledCounts(context);
            // The per-app kill counts are updated from the killed list, and the closed apps total
            // grows by the list's size.
            PersistedAppLists.incrementAll(counts, killed);
            PersistedAppLists.saveKilledCounts(counts , context);
            UsageStats stats = new UsageStats(context);
            stats.setClosedApps(stats.getClosedApps() + killed.size());
            stats.save(true);
        }





        task.setCommandLog(commandLog);
        task.setRunning(true);
        task.setLastRunTime(System.currentTimeMillis());
        // Saved after the log and running flag are set, so a later end command can read which
        // toggles to reverse.
        Scheduler.saveScheduler(context,task);
        Log.d("&&&","schedulerfallback=" + commandLog);

        // Uses notification id 0, the same id undoClean cancels.
        if (task.getActionCodes().contains("7"))
            NotificationHelper.showNotification(context, 0,
                    task.getNotifText());
    }

    private void undoClean()
    {
		/* Sets all toggles back to what they were before */
        if (task != null)
        {
            commandLog = task.getCommandLog();
            if (commandLog.contains("2"))
                ConnectivityToggles.setAirplaneMode(context, 0);
            if (commandLog.contains("3"))
                ConnectivityToggles.setWifiEnabled(context, true);
            if (commandLog.contains("4"))
                ConnectivityToggles.setMobileDataEnabled(context, true);
            if (commandLog.contains("6"))
                ConnectivityToggles.setMasterSyncAutomatically(true);
            if (commandLog.contains("8"))
            {
                commandLog += "8";
                ConnectivityToggles.setBluetoothEnabled(true);
            }

			/* Update utilisation stats */
            UsageStats stats = new UsageStats(context);
            long milliSeconds = 0;
            // A last run time of 0 means no start time was recorded, so nothing is added. A run
            // started at 10:00 and ended at 12:00 adds 7,200,000 ms.
            if (task.getLastRunTime() != 0)
                milliSeconds = System.currentTimeMillis() - task.getLastRunTime();
            stats.setUsageMillis(stats.getUsageMillis() + milliSeconds);
            stats.save(true);


            task.setRunning(false);
            task.setLastRunTime(0);
            Scheduler.saveScheduler(context, task);
            if (task.getActionCodes().contains("7"))
                NotificationHelper.cancelNotification(context, 0);

        }
    }


    private boolean isDayScheduled()
    {

        boolean isDayScheduled = false;
        if (task == null)
        {

            task = new Scheduler(taskId);
            Scheduler.cancelAlarms(context, task);
        } else
        {
            String dayCode = task.getDays();
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
             // Calendar.DAY_OF_WEEK gives 1 for Sunday up to 7 for Saturday, the same digits
             // SchedulerTimeView writes. On a Wednesday (4), the code "246" matches.
             if (dayCode
                    .contains(now.get(Calendar.DAY_OF_WEEK) + "")) {
                isDayScheduled = true;
            }
        }
        return isDayScheduled;
    }

}
