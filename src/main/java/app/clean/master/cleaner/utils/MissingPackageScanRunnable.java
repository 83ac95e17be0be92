package app.clean.master.cleaner.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import app.clean.master.cleaner.settings.SettingsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the stored auto-start entry list and adds each given package name the PackageManager no
 * longer finds, skipping names already present. It then saves the list together with the app list.
 * It runs as a Runnable, so the lookups happen on whatever thread executes it.
 */
class MissingPackageScanRunnable implements Runnable {

	final Context context;
	final ArrayList packageNames;
	final List appList;

	MissingPackageScanRunnable(Context context, ArrayList packageNames, List appList) {
		this.context = context;
		this.packageNames = packageNames;
		this.appList = appList;
	}

	@Override
	public void run() {
		ArrayList<String> apps = SettingsStore.loadAutoStartEntries(context);

		PackageManager packageManager = context.getPackageManager();
		// The raw list is cast to String elements. Any other element type fails with
		// ClassCastException.
		for (String packageName : (Iterable<String>)packageNames) {
			try {
				// The lookup is done only for its exception; a name that is still installed leaves
				// the list unchanged.
				packageManager.getApplicationInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				if (!apps.contains(packageName)) {
					apps.add(packageName);
				}
			}
		}

		// The list is saved even when nothing was added.
		SettingsStore.saveAutoStartEntries(apps, context, appList);
	}
}
