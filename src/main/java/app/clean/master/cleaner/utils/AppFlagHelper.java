/*
 * Sorts, filters and sizes the app and junk lists. sortItems copies the list and orders it with
 * one of this package's comparators. filterItems keeps entries by AppInfo flags, running
 * processes, the saved whitelist or disabled state, asking ProcessCleaner and SettingsStore for
 * the lookups. The two format methods add up file lengths as they are on disk now and render the
 * total through SizeFormatter.formatBytes.
 */
package app.clean.master.cleaner.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.clean.master.cleaner.actions.appmanager.AppInfo;
import app.clean.master.cleaner.actions.junkfinder.JunkFile;
import app.clean.master.cleaner.actions.junkfinder.JunkGroup;
import app.clean.master.cleaner.settings.SettingsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AppFlagHelper {

    /**
     * With -1 the same list instance is returned. 0 sorts by name ascending. 1 to 4 sort ascending
     * and then reverse, so the largest, newest or most critical permissions come first, and ties
     * also come out in reversed order. Any other value returns an empty list.
     */
    public static List<AppInfo> sortItems(List<AppInfo> sourceAppList, int sortOrder, Context context) {
        // Sorting works on this copy, so the caller's list keeps its order; only -1 hands back the
        // original.
        List appList = new ArrayList();
        switch (sortOrder) {
            case -1:
                return sourceAppList;
            case 0:
                for (AppInfo info : sourceAppList) {
                    info.getName();
                    appList.add(info);
                }
                // String.compareTo is case-sensitive, so "Zoo" sorts before "apple" because
                // uppercase letters have lower code values.
                Collections.sort(appList, new NameComparator());
                return appList;
            case 1:
                for (AppInfo info : sourceAppList) {
                    info.getName();
                    appList.add(info);
                }
                Collections.sort(appList, new SizeComparator());
                // Example with sizes 10, 30, 20: the ascending sort gives 10, 20, 30 and the
                // reverse gives 30, 20, 10.
                Collections.reverse(appList);
                return appList;
            case 2:
                for (AppInfo info : sourceAppList) {
                    info.getName();
                    appList.add(info);
                }
                Collections.sort(appList, new DateComparator());
                Collections.reverse(appList);
                return appList;
            case 3:
                for (AppInfo info : sourceAppList) {
                    info.getName();
                    appList.add(info);
                }
                Collections.sort(appList, new DataSizeComparator());
                Collections.reverse(appList);
                return appList;
            case 4:
                for (AppInfo info : sourceAppList) {
                    info.getName();
                    appList.add(info);
                }
                Collections.sort(appList, new PermissionCountComparator());
                Collections.reverse(appList);
                return appList;
            default:
                return appList;
        }
    }

    /**
     * Filter codes: 1 keeps entries whose isSkipCheck is false and 2 those where it is true. 3
     * keeps running packages and 4 whitelisted ones. 5 keeps entries where isInstalledWithoutStore
     * is true, 6 those where it is false, and 7 packages that ProcessCleaner reports as disabled.
     * Each result keeps the input order.
     */
    public static List<AppInfo> filterItems(Context context, List<AppInfo> sourceAppList, int filter) {
        long systemUiInstallMillis = 0;
        try {
            systemUiInstallMillis = context.getPackageManager().getPackageInfo("com.android.systemui", 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        List appList;
        // With 0 or an unknown filter the input list itself is returned; every other filter builds
        // a new list.
        switch (filter) {
            case 0:
                return sourceAppList;
            case 1:
                appList = new ArrayList();
                for (AppInfo appInfo : sourceAppList) {
                    // Apps without FLAG_SYSTEM (skipCheck false) are the user's apps.
                    if (!appInfo.isSkipCheck()) {
                        appList.add(appInfo);
                    }
                }
                return appList;
            case 2:
                appList = new ArrayList();
                for (AppInfo appInfo : sourceAppList) {
                    if (appInfo.isSkipCheck()) {
                        appList.add(appInfo);
                    }
                }
                return appList;
            case 3:
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Matching is exact string equality against the process names ProcessCleaner
                // returns, so a process named differently from its package, such as one with a
                // ":service" suffix, does not count that app as running.
                ArrayList<String> activeRunningPackages = ProcessCleaner.getRunningProcessNames(context, 0);
                ArrayList<String> runningApps = new ArrayList();
                Iterator it = activeRunningPackages.iterator();
                while (it.hasNext()) {
                    String s = (String) it.next();
                    runningApps.add(s);
                }
                appList = new ArrayList();
                for (AppInfo app : sourceAppList) {
                    if (runningApps.contains(app.getPackageName())) {
                        appList.add(app);
                    }
                }
                return appList;
            case 4:
                ArrayList<String> whiteList = SettingsStore.loadWhitelist(context);
                appList = new ArrayList();
                // With no saved whitelist the result is empty, not the input list.
                if (whiteList == null) {
                    return appList;
                }
                for (AppInfo app : sourceAppList) {
                    if (whiteList.contains(app.getPackageName())) {
                        appList.add(app);
                    }
                }
                return appList;
            case 5:
                appList = new ArrayList();
                for (AppInfo app : sourceAppList) {
                    if (app.isInstalledWithoutStore()) {
                        appList.add(app);
                    }
                }
                return appList;
            case 6:
                appList = new ArrayList();
                for (AppInfo app : sourceAppList) {
                    if (!app.isInstalledWithoutStore()) {
                        appList.add(app);
                    }
                }
                return appList;
            case 7:
                appList = new ArrayList();
                for (AppInfo app : sourceAppList) {
                    // ProcessCleaner is asked once per app, so the cost grows with the list
                    // length.
                    if (ProcessCleaner.isPackageDisabled(context, app.getPackageName())) {
                        appList.add(app);
                    }
                }
                return appList;
            default:
                return sourceAppList;
        }
    }

    public static boolean isSystemApp(ApplicationInfo info) {
        // An updated system app carries FLAG_UPDATED_SYSTEM_APP and counts as system too; only an
        // app with neither flag is treated as a user app.
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    public static String formatJunkFileSize(ArrayList<JunkFile> selectedSystemJunkFiles) {
        long totalSize = 0;
        Iterator it = selectedSystemJunkFiles.iterator();
        while (it.hasNext()) {
            // File.length() is 0 for a path that no longer exists, so entries already deleted add
            // nothing to the total.
            totalSize += new File(((JunkFile) it.next()).getPath()).length();
        }
        return SizeFormatter.formatBytes(totalSize);
    }

    /**
     * Adds up every file of every selected group, so a file listed in two groups is counted twice.
     */
    public static String formatSubGroupsSize(ArrayList<JunkGroup> selectedUserJunkGroups) {
        long totalSize = 0;
        Iterator groupIterator = selectedUserJunkGroups.iterator();
        while (groupIterator.hasNext()) {
            Iterator<JunkFile> fileIterator = ((JunkGroup) groupIterator.next()).getFiles().iterator();
            while (fileIterator.hasNext()) {
                totalSize += new File(fileIterator.next().getPath()).length();
            }
        }
        return SizeFormatter.formatBytes(totalSize);
    }
}
