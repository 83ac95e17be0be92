/*
 * Reacts to the boot-completed broadcast. It ends the chosen apps, or all background apps when the
 * end-everything setting is on, and runs the same cleanup again 4000 ms later through
 * RepeatCleanTask. Every app that is ended raises a persisted kill count. The same broadcast then
 * re-arms the alarms of enabled schedulers, sets the repeating auto-clean alarm from the saved
 * hours and minutes, and schedules the reminder. The settings object and package list loaded at
 * boot are shared by both cleanup passes.
 */
package app.clean.master.cleaner.actions.autostartmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.clean.master.cleaner.actions.autoactions.actions.autocleanup.AutoCleanService;
import app.clean.master.cleaner.actions.autoactions.actions.scheduler.Scheduler;
import app.clean.master.cleaner.notification.ReminderService;
import app.clean.master.cleaner.settings.PersistedAppLists;
import app.clean.master.cleaner.settings.SettingsStore;
import app.clean.master.cleaner.utils.ProcessCleaner;
import app.clean.master.cleaner.utils.SchedulerStorage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receiver that ends selected apps after boot and sets up scheduled tasks.
 *
 */
public class AutoStartReceiver extends BroadcastReceiver {
	
	/**
	 * Created together with the receiver, so the delayed task is posted to the looper of that
	 * thread.
	 */
	private Handler handler = new Handler();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored.
		if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			ArrayList<String> packageNames = SettingsStore.loadAutoStartList(context);
			SettingsStore settings = new SettingsStore();
			settings.loadSettings(context);
			
			// Only clean up if something is selected
			if(settings.isEndEverythingOnAutoStart() || (packageNames != null && packageNames.size() > 0)) {
				cleanAutoStartApps(settings, context, packageNames);
				// A second kill pass runs 4000 ms later through RepeatCleanTask, for apps that
				// start again shortly after boot.
				handler.postDelayed(new RepeatCleanTask(this, settings, context, packageNames), 4000);
			}
			
			runEnabledSchedules(context);
			
			scheduleAutoClean(settings, context);
			
			ReminderService.scheduleReminder(context);
		}
	}
	
	private void scheduleAutoClean(SettingsStore settings, Context context) {
		// Set up auto cleaning
		if(settings.isAutoCleanUpActivated()) {
			// Example: 1 hour and 30 minutes gives 1 × 3600000 + 30 × 60000 = 5400000 ms.
			long minutesMillis = settings.getValueSpinMinutes() * 60000;
			long timePeriodMills = settings.getValueSpinHours() * 3600000 + minutesMillis;
			// A zero period means no time was chosen, so no repeating alarm is set.
			if(timePeriodMills != 0) {
				AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				Intent i = new Intent(context, AutoCleanService.class);
				PendingIntent pi = PendingIntent.getService(context, 0, i, 0);
				long timeMillis = System.currentTimeMillis();
				// The first run comes one full period from now, and then one runs every period.
				am.setRepeating(AlarmManager.RTC_WAKEUP, timeMillis + timePeriodMills, timePeriodMills, pi);
				settings.setFirstTimeAutoClean(System.currentTimeMillis());
				settings.saveSettings(context);
			}
		}
	}
	
	private void runEnabledSchedules(Context context) {
		// Checked first so the scheduler list is loaded only when at least one is enabled.
		if(SchedulerStorage.hasEnabledScheduler(context)) {
			ArrayList<Scheduler> schedulers = SchedulerStorage.loadSchedulers(context);
			for(Scheduler scheduler : schedulers) {
				if(scheduler.isEnabled()) {
					// Only enabled schedulers get their alarms set again; the others are left
					// alone.
					Scheduler.scheduleAlarms(context, scheduler);
				}
			}
		}
	}
	
	/**
	 * Also called from RepeatCleanTask, which gives the same settings and list a second time.
	 */
	final void cleanAutoStartApps(SettingsStore settings, Context context, ArrayList<String> packageNames) {
		// Clean apps
		ArrayList<String> killed = new ArrayList<String>();
		// When end-everything is on, the package list is not read at all. The list branch runs
		// only when it is off, and onReceive then calls this only with a non-null, non-empty list.
		if (settings.isEndEverythingOnAutoStart()) {
			killed = ProcessCleaner.killBackgroundApps(context, false, null);
		} else {
			for (String packageName : packageNames) {
				if(ProcessCleaner.killProcess(context, packageName)) {
					killed.add(packageName);
				}
			}
		}
		// Write to killed counts
		HashMap<String, Integer> killedCounts = PersistedAppLists.loadKilledCounts(context);
		PersistedAppLists.incrementAll(killedCounts, killed);
		PersistedAppLists.saveKilledCounts(killedCounts, context);
	}
}
