package app.clean.master.cleaner.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import app.clean.master.cleaner.actions.appmanager.AppInfo;
import app.clean.master.cleaner.settings.SettingsStore;

import java.util.ArrayList;

/**
 * Single-package form of the missing-package scan. If the package cannot be found, its name is
 * added to the stored auto-start list unless already present, and the list is saved with the given
 * AppInfo.
 */
class SinglePackageCheckRunnable implements Runnable {

	final Context context;
	final String packageName;
	final AppInfo appInfo;

	SinglePackageCheckRunnable(Context context, String packageName, AppInfo appInfo) {
		this.context = context;
		this.packageName = packageName;
		this.appInfo = appInfo;
	}

	@Override
	public void run() {
		ArrayList<String> apps = SettingsStore.loadAutoStartEntries(context);

		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			if (!apps.contains(packageName)) {
				apps.add(packageName);
			}
		}

		// The list is saved even when the package is still installed and nothing changed.
		SettingsStore.saveAutoStartEntry(apps, context, appInfo);
	}
}
