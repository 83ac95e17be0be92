/*
 * Static helpers that stop background processes, free cache, toggle and uninstall packages, and
 * add the results to the stored UsageStats totals. The one-click paths read SettingsStore flags,
 * call killProcesses and freeCache, and measure the change in available memory through
 * SizeFormatter. Process names come from getRunningProcessNames, which picks its source by API
 * level. Enabling and disabling run pm commands in a su shell. The uninstall flows show toasts or
 * a confirmation dialog and post delayed rescans on a Handler bound to the calling thread, so
 * those methods need a thread with a Looper.
 */
package app.clean.master.cleaner.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.actions.appmanager.AppActions;
import app.clean.master.cleaner.actions.appmanager.AppInfo;
import app.clean.master.cleaner.actions.appmanager.AppListAdapter;
import app.clean.master.cleaner.actions.appmanager.AppManagerActivity;
import app.clean.master.cleaner.dialogs.DialogFactory;
import app.clean.master.cleaner.main.battery.ScanSummary;
import app.clean.master.cleaner.settings.SettingsStore;
import app.clean.master.cleaner.settings.UsageStats;
import app.clean.master.cleaner.z_utils.ProcessManager;

import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProcessCleaner {
	private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("M-d-yyyy HH:mm:ss");

	/**
	 * Builds a text report. reportMode 0 leaves out the freed amount, 1 shows it in a toast 500 ms
	 * later, and any other value appends it to the report. The freed figure is available memory
	 * after both steps minus available memory before, so a drop in memory gives a negative number,
	 * and that number is added to the stored total unchanged.
	 */
	public static String cleanMemoryWithReport(Context context, int reportMode, boolean useWhitelist) {
		SettingsStore settings = new SettingsStore();
		settings.loadSettings(context);
		long freeBefore = SizeFormatter.getAvailableMemory(context);
		String report = "0";
		int closedCount = 0;
		String freedSize;
		if(settings.isOneClickEndAppsChecked()) {
			// Passing null makes killProcesses scan the running processes itself.
			ArrayList<String> killed = killProcesses(context, useWhitelist, null);
			closedCount = killed.size();
			report = report + closedCount + " " + context.getString(R.string.apps_closed) + "\n";
		}

		if(settings.isOneClickCleanCacheChecked()) {
			freedSize = freeCache(context);
			report = report + context.getString(R.string.cleared_cache) + ": " + freedSize + "\n";
		}
		// Measured after cache clearing, so any memory change from freeCache is counted too.
		long freedMemory = SizeFormatter.getAvailableMemory(context) - freeBefore;
		freedSize = SizeFormatter.formatBytes(freedMemory);
		if(reportMode != 0) {
			if(reportMode == 1) {
				// The Handler is bound to the calling thread's Looper, and the toast runs on that
				// thread.
				Handler handler = new Handler();
				Runnable toastRunnable = new ToastMessageRunnable(freedSize, context);
				handler.postDelayed(toastRunnable, 500L);
			} else {
				report = report + "\n" + context.getString(R.string.new_free_memory) + ": " + freedSize + ".";
			}
		}

		// Loads the stored totals, adds this run's freed memory and closed-app count, and saves
		// them.
		UsageStats usageStats = new UsageStats(context);
		usageStats.setFreedMemory(freedMemory + usageStats.getFreedMemory());
		usageStats.setClosedApps(usageStats.getClosedApps() + closedCount);
		usageStats.save(true);
		return report;
	}

	/**
	 * Like cleanMemoryWithReport, but it measures memory right after killing and before cache
	 * clearing, and it returns the results in a ScanSummary instead of text. It also raises the
	 * stored best rating.
	 */
	public static ScanSummary cleanProcessesAndMeasure(Context context, int mode, boolean useWhitelist, ArrayList<String> processList) {
		long freeBefore = SizeFormatter.getAvailableMemory(context);
		SettingsStore settings = new SettingsStore();
		settings.loadSettings(context);
		ScanSummary summary = new ScanSummary();
		if(settings.isOneClickEndAppsChecked()) {
			ArrayList<String> killed = killProcesses(context, useWhitelist, processList);
			summary.packageNames = killed;
		}

		long freedMemory = SizeFormatter.getAvailableMemory(context) - freeBefore;
		// The magnitude is stored, so a drop of 50 MB is recorded as 50 MB freed.
		if(freedMemory < 0L) {
			freedMemory *= -1L;
		}

		summary.freedMemorySize = SizeFormatter.formatBytes(freedMemory);
		if(settings.isOneClickCleanCacheChecked()) {
			String freedCache = freeCache(context);
			summary.freedCacheSize = freedCache;
		}

		UsageStats usageStats = new UsageStats(context);
		usageStats.setFreedMemory(freedMemory + usageStats.getFreedMemory());
		usageStats.setClosedApps(usageStats.getClosedApps() + summary.packageNames.size());
		// Works out the share of memory that is free: 100 divided by (total kB / available kB).
		// With 4,000,000 kB total and 1,000,000 kB available, the ratio is 4 and the rating is 25.
		// With 0 kB available the ratio is infinite and the rating rounds to 0.
		int rating = (int) Math.round(100.0D / ((double) SizeFormatter.getTotalMemoryKb() / (SizeFormatter.getAvailableMemory(context) / 1024L)));
		// The stored rating only ever rises, so it keeps the best value seen.
		if(usageStats.getRating() < rating) {
			usageStats.setRating(rating);
		}

		usageStats.save(true);
		return summary;
	}

	/**
	 * Finds PackageManager's declared freeStorageAndNotify by name through reflection and returns
	 * the formatted change in free storage across the attempt. If no method has that name, nothing
	 * is invoked and the formatted difference is still returned.
	 */
	public static String freeCache(Context context) {
		PackageManager packageManager = context.getPackageManager();
		Method[] methods = packageManager.getClass().getDeclaredMethods();
		long storageBefore = SizeFormatter.getFreeStorage();
		Method[] candidates = methods;
		int count = methods.length;

		for(int index = 0; index < count; ++index) {
			Method method = candidates[index];
			if(method.getName().equals("freeStorageAndNotify")) {
				try {
					if(Build.VERSION.SDK_INT >= 21) {
						Object[] args = new Object[3];
						args[0] = String.valueOf(Long.MAX_VALUE);
						args[1] = 0L;
					} else {
						// Requests Long.MAX_VALUE bytes of free space, with null in place of an
						// observer.
						method.invoke(packageManager, new Object[]{Long.MAX_VALUE, null});
					}
					// Stops after the first call that does not throw. A failed call lets the loop
					// go on to any other declared method with the same name.
					break;
				} catch (InvocationTargetException e) {
					// InvocationTargetException wraps the exception thrown inside the invoked
					// method, so the cause is the one that is printed.
					e.getCause().printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return SizeFormatter.formatBytes(SizeFormatter.getFreeStorage() - storageBefore);
	}

	/**
	 * Kills each candidate, but lists it only if available memory rose above the last recorded
	 * value. For example, with 500 MB free: killing A brings 520, so A is listed and 520 becomes
	 * the new base. Killing B then brings 515, so B is not listed and the base stays 520.
	 */
	public static ArrayList<String> killProcesses(Context context, boolean useWhitelist, ArrayList<String> processList) {
		if (processList == null) {
			processList = getRunningProcessNames(context, 0);
		}

		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		ArrayList<String> whitelist = SettingsStore.loadWhitelist(context);
		ArrayList<String> killedList = new ArrayList<String>();
		long beforeFree = SizeFormatter.getAvailableMemory(context);
		// With the whitelist in use, only whitelisted names are skipped. Otherwise only names
		// containing this app's own package are skipped.
		if (whitelist != null && useWhitelist) {
			Iterator processIterator = processList.iterator();

			while(processIterator.hasNext()) {
				String packageName = (String)processIterator.next();
				if (!whitelist.contains(packageName)) {
					am.killBackgroundProcesses(packageName);

					long afterFree = SizeFormatter.getAvailableMemory(context);
					if (beforeFree < afterFree) {
						killedList.add(packageName);
						beforeFree = afterFree;
					}
				}
			}
		} else {
			Iterator processIterator = processList.iterator();

			while(processIterator.hasNext()) {
				String packageName = (String)processIterator.next();
				if(!packageName.contains("app.clean.master.cleaner")) {
					am.killBackgroundProcesses(packageName);

					long afterFree = SizeFormatter.getAvailableMemory(context);
					if (beforeFree < afterFree) {
						killedList.add(packageName);
						beforeFree = afterFree;
					}
				}
			}
		}

		return killedList;
	}

	/**
	 * Below API 21 it reads ActivityManager's running app processes, and from 21 on it reads
	 * ProcessManager.getRunningProcesses. Both paths return process names only.
	 */
	public static ArrayList<String> getRunningProcessNames(Context context, int flags) {
		ArrayList<String> processNames = new ArrayList<String>();
		if(Build.VERSION.SDK_INT < 21) {
			ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			Iterator processIterator = manager.getRunningAppProcesses().iterator();

			while(processIterator.hasNext()) {
				ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo)processIterator.next();

				processNames.add(processInfo.processName);
			}
		} else {
			Iterator iterator = ProcessManager.getRunningProcesses().iterator();

			while(iterator.hasNext()) {
				ProcessManager.Process process = (ProcessManager.Process)iterator.next();
				processNames.add(process.name);
			}
		}

		return processNames;
	}

	/**
	 * Uses the same filtering as killProcesses but does not check memory. The result comes from
	 * DisplayUtils.getStoppedProcesses, which compares the original list with a fresh scan taken
	 * after the kills.
	 */
	public static ArrayList<String> killBackgroundApps(Context context, boolean useWhitelist, ArrayList<String> processList) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		ArrayList<String> whitelist = SettingsStore.loadWhitelist(context);
		if(processList == null) {
			processList = getRunningProcessNames(context, 0);
		}

		int killedCount = 0;
		if(whitelist != null && useWhitelist) {
			Iterator processIterator = processList.iterator();

			while(processIterator.hasNext()) {
				String packageName = (String)processIterator.next();
				if(!whitelist.contains(packageName)) {
					am.killBackgroundProcesses(packageName);
					++killedCount;
				}
			}
		} else {
			Iterator processIterator = processList.iterator();

			while(processIterator.hasNext()) {
				String packageName = (String)processIterator.next();
				if(!packageName.contains("app.clean.master.cleaner")) {
					am.killBackgroundProcesses(packageName);
					++killedCount;
				}
			}
		}

		ArrayList<String> runningNow = getRunningProcessNames(context, 0);
		return DisplayUtils.getStoppedProcesses(context, processList, runningNow);
	}

	/**
	 * Returns true whenever no exception is thrown, including when the name contains this app's
	 * package and nothing is killed.
	 */
	public static boolean killProcess(Context context, String packageName) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		boolean killed = false;

		try {
			if (!packageName.contains("app.clean.master.cleaner")) {
				am.killBackgroundProcesses(packageName);
			}
			killed = true;
		} catch (Exception e) {
		}

		return killed;
	}

	public static int getRunningProcessCount(Context context) {
		return getRunningProcessNames(context, 0).size();
	}

	/**
	 * Requests package metadata together with each PackageInfo.
	 */
	public static List<PackageInfo> getInstalledPackages(Context context) {
		@SuppressLint("WrongConstant") List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
		return packages;
	}

	/**
	 * Starts an uninstall for each package, then schedules one rescan of the whole batch.
	 */
	public static void uninstallPackages(ArrayList<String> packages, Context context, List<AppInfo> appList) {
		for(String packageName : packages) {
			AppActions.uninstallApp(context, packageName);
		}

		scheduleDelayedRefresh(packages, context, appList);
	}

	/**
	 * Posts MissingPackageScanRunnable 10 seconds later on the calling thread's Handler.
	 */
	static void scheduleDelayedRefresh(ArrayList<String> packages, Context context, List<AppInfo> appList) {
		Handler handler = new Handler();
		Runnable refreshRunnable = new MissingPackageScanRunnable(context, packages, appList);
		handler.postDelayed(refreshRunnable, 10000L);
	}

	/**
	 * The single-package version of the delayed check, with the same 10-second delay.
	 */
	public static void scheduleDelayedCheck(String packageName, Context context, AppInfo appInfo) {
		Handler handler = new Handler();
		Runnable checkRunnable = new SinglePackageCheckRunnable(context, packageName, appInfo);
		handler.postDelayed(checkRunnable, 10000L);
	}

	/**
	 * Every name whose kill call does not throw is returned. There is no memory check and no
	 * own-package filter.
	 */
	public static ArrayList<String> killProcessList(ArrayList<String> packages, Context context) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		ArrayList killed = new ArrayList();
		Iterator packageIterator = packages.iterator();

		while(packageIterator.hasNext()) {
			String packageName = (String)packageIterator.next();

			try {
				am.killBackgroundProcesses(packageName);
				killed.add(packageName);
			} catch (Exception e) {
			}
		}

		return killed;
	}

	/**
	 * Flips each package: disabled ones are enabled and enabled ones are disabled. The state is
	 * read again after each command, so the returned list holds only packages that actually
	 * changed. The success toast counts disables; the failure toast appears only when disables
	 * were tried and none worked. An IOException or InterruptedException ends the loop, returns
	 * the partial list and shows no toast.
	 */
	public static ArrayList<String> disableApps(ArrayList<String> packageNames, Context context, List<AppInfo> list) {
		int enabledCount = 0;
		ArrayList<String> changed = new ArrayList<String>();

		try {
			int wasEnabledCount = 0, disabledCount = 0;
			for (String packageName : packageNames) {
				if (isPackageDisabled(context, packageName) == true) {

					setPackageDisabled(packageName, false);
					if (!isPackageDisabled(context, packageName)) {
						changed.add(packageName);
						enabledCount++;
					}
				} else {
					setPackageDisabled(packageName, true);
					wasEnabledCount++;
					if (isPackageDisabled(context, packageName)) {
						disabledCount++;
						changed.add(packageName);
					}
				}
			}
			if (disabledCount > 0) {
				Toast.makeText(context, context.getString(R.string.disabled_apps) + ": " + disabledCount , Toast.LENGTH_LONG).show();
			} else if (wasEnabledCount > 0) {
				Toast.makeText(context, context.getString(R.string.could_not_disable), Toast.LENGTH_LONG).show();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return changed;
	}

	/**
	 * Any sourceDir outside /data/ counts as a system app. For example, /system/app/X.apk gives
	 * true and /data/app/X.apk gives false.
	 */
	public static boolean isSystemApp(ApplicationInfo applicationInfo) {
		if (applicationInfo.sourceDir.startsWith("/data/")) {
			return false;
		}
		return true;
	}

	public static ScanSummary getRunningAppInfos(Context context) {
		ScanSummary scanSummary = new ScanSummary();
		// A process name that is not an installed package name throws NameNotFoundException and is
		// left out of the result.
		ArrayList<String> processNames = getRunningProcessNames(context, 30000);
		ArrayList<ApplicationInfo> applicationInfos = new ArrayList<ApplicationInfo>();
		Iterator<String> it = processNames.iterator();
		while (it.hasNext()) {
			try {
				applicationInfos.add(context.getPackageManager().getPackageInfo(it.next(), 0).applicationInfo);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		scanSummary.closableApps = applicationInfos;

		return scanSummary;
	}

	public static boolean isInList(Context context, String packageName, int i, ArrayList<String> disabledApps) {
		return disabledApps.contains(packageName);
	}

	/**
	 * If the package is disabled, it is enabled right away and the button switches to the disable
	 * label with a 32 dp close icon. If it is enabled, a caution dialog appears instead, and its
	 * proceed button is handled by DisableAppDialogListener.
	 */
	public static void updateDisableButton(Context context, AppInfo appInfo, TextView enableButton){
		int iconSize = (int) DisplayUtils.dpToPx(context, 32);

		boolean packageDisabled = isPackageDisabled(context, appInfo.getPackageName());

		String LOGTAG = "%%%";
		if (packageDisabled == true) {
			try {
				setPackageDisabled(appInfo.getPackageName(), false);
				Drawable icon = context.getResources().getDrawable(R.drawable.ic_close);
				// setCompoundDrawables draws a drawable at its own bounds, so the bounds must be
				// set first or the icon will not show.
				icon.setBounds(0, 0, iconSize, iconSize);
				enableButton.setCompoundDrawables(icon, null, null, null);
				enableButton.setText(context.getResources().getString(R.string.disable_this_app));
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(context, "exit code err = " +e, Toast.LENGTH_LONG).show();
			} catch (InterruptedException e) {
				e.printStackTrace();
				Toast.makeText(context, "exit code err = " +e, Toast.LENGTH_LONG).show();
			}
		} else {
			Log.d(LOGTAG, "dis 0");
			AlertDialog.Builder builder = DialogFactory.createBuilder(context, context.getString(R.string.caution), context.getString(R.string.disable_app_warning));
			builder.setPositiveButton(context.getString(R.string.proceed), new DisableAppDialogListener(appInfo, context, iconSize, enableButton));
			builder.setNegativeButton(context.getString(R.string.cancel), new DialogDismissListener());
			builder.create();
			builder.show();
		}
	}

	// true runs "pm disable", false runs "pm enable" through su
	public static void setPackageDisabled(String packageName, boolean disable) throws IOException, InterruptedException {
		// Each branch starts a su shell, writes one pm command and then exit, and blocks the
		// calling thread in waitFor until the shell ends. Without the exit line the shell would
		// not end and waitFor would not return.
		if (disable) {
			Process process = Runtime.getRuntime().exec("su");
			DataOutputStream os = null;
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes("pm disable " + packageName + "\n");
			os.writeBytes("exit\n");
			os.flush();
			process.waitFor();
		} else {
			Process process = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			os.writeBytes("pm enable " + packageName + "\n");
			os.writeBytes("exit\n");
			os.flush();
			process.waitFor();
		}
	}

	/**
	 * disableApps calls this after each pm command to confirm the state actually changed.
	 */
	public static boolean isPackageDisabled(Context context, String packageName) {
		boolean disabled = false;
		@SuppressLint("WrongConstant") int state = context.getPackageManager().getApplicationEnabledSetting(packageName);
		context.getPackageManager();

		// Disabled-user and other states count as not disabled.
		if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
			disabled = true;
		}
		return disabled;
	}

	/**
	 * First pass: the first system app found, per AppFlagHelper, stops the scan and sends the
	 * whole batch to a confirmation dialog whose delete button uses DeleteAppsDialogListener.
	 * Otherwise each app is removed through AppActions.uninstallAsRoot, with a running-count toast
	 * after each success and a summary toast at the end.
	 */
	public static void uninstallApps(ArrayList<String> appsToUninstall, final AppManagerActivity activity, final List<AppInfo> appList, final AppListAdapter adapter) {
		boolean hasSystemApp = false;
		Toast.makeText(activity, activity.getString(R.string.uninstalling), Toast.LENGTH_LONG).show();
		int deletedCount = 0;
		PackageManager pm = activity.getPackageManager();

		try{
			for(String app : appsToUninstall) {
				// A name that is not installed throws NameNotFoundException, which skips the
				// dialog and all uninstalls. The list refresh at the end still runs.
				PackageInfo packageInfo = pm.getPackageInfo(app, 0);
				ApplicationInfo appInfo = packageInfo.applicationInfo;
				if (AppFlagHelper.isSystemApp(appInfo)) {
					hasSystemApp = true;
					break;
				}
			}

			if(hasSystemApp) {
				AlertDialog.Builder builder = DialogFactory.createBuilder(activity, activity.getString(R.string.caution), activity.getString(R.string.do_you_really_want_to_delete_root));
				builder.setPositiveButton(activity.getString(R.string.delete), new DeleteAppsDialogListener(appsToUninstall, activity, appList));
				builder.setNegativeButton(activity.getString(R.string.cancel), new UninstallCancelListener());
				builder.create();
				builder.show();
			} else {
				for(String app : appsToUninstall) {
					boolean result = AppActions.uninstallAsRoot(activity, app);
					if (result) {
						deletedCount++;
						Toast.makeText(activity, activity.getString(R.string.deleted_apps) + ": " + deletedCount, Toast.LENGTH_LONG).show();
					}
				}

				if (deletedCount != 0) {
					// Example: with 3 requested and 2 deleted, the toast shows 2 deleted and 1 not
					// deleted.
					if(appsToUninstall.size() > deletedCount) {
						Toast.makeText(activity, activity.getString(R.string.total_deleted_apps) + ": " + deletedCount + ". " + activity.getString(R.string.not_deleted_apps) + ": " + (appsToUninstall.size() - deletedCount), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(activity, activity.getString(R.string.done), Toast.LENGTH_LONG).show();
					}
					// The delayed rescan is scheduled only when at least one app was removed.
					ProcessCleaner.scheduleDelayedRefresh(appsToUninstall, activity, appList);
				} else {
					if(appsToUninstall.size() > 1) {
						Toast.makeText(activity, activity.getString(R.string.could_not_delete), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(activity, activity.getString(R.string.could_not_delete_one), Toast.LENGTH_LONG).show();
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Saves the expanded group before refreshing the list. The refresh runs on every path,
		// even while the confirmation dialog is still open.
		activity.scrollPosition = adapter.getExpandedGroup();
		activity.refreshList();
	}
}
