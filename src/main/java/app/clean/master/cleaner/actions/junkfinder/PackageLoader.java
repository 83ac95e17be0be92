/*
 * For each installed package the activity holds, puts a scaled icon into the activity's static
 * iconCache under the package name, doing this work on whichever thread runs it.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.content.pm.PackageInfo;

import app.clean.master.cleaner.utils.AppInfoUtils;

class PackageLoader implements Runnable {
    final JunkFinderActivity activity;

    PackageLoader(JunkFinderActivity activity) {
        this.activity = activity;
    }

    public void run() {
        for (PackageInfo packageInfo : this.activity.installedPackages) {
            JunkFinderActivity.iconCache.put(packageInfo.packageName, AppInfoUtils.loadScaledIcon(packageInfo, this.activity.getBaseContext(), this.activity.getPackageManager()));
        }
    }
}
