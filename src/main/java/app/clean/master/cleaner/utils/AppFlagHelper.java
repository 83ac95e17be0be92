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
     * and then reverse, so the largest, newest or most components come first, and ties also come
     * out in reversed order. Any other value returns an empty list.
     */
    public static List<AppInfo> sortItems(List<AppInfo> sourceAppList, int flags, Context context) {
        List appList = new ArrayList();
        switch (flags) {
            case -1:
                return sourceAppList;
            case 0:
                for (AppInfo info : sourceAppList) {
                    info.getName();
                    appList.add(info);
                }
                Collections.sort(appList, new NameComparator());
                return appList;
            case 1:
                for (AppInfo info2 : sourceAppList) {
                    info2.getName();
                    appList.add(info2);
                }
                Collections.sort(appList, new SizeComparator());
                Collections.reverse(appList);
                return appList;
            case 2:
                for (AppInfo info22 : sourceAppList) {
                    info22.getName();
                    appList.add(info22);
                }
                Collections.sort(appList, new DateComparator());
                Collections.reverse(appList);
                return appList;
            case 3:
                for (AppInfo info222 : sourceAppList) {
                    info222.getName();
                    appList.add(info222);
                }
                Collections.sort(appList, new DataSizeComparator());
                Collections.reverse(appList);
                return appList;
            case 4:
                for (AppInfo info2222 : sourceAppList) {
                    info2222.getName();
                    appList.add(info2222);
                }
                Collections.sort(appList, new ComponentCountComparator());
                Collections.reverse(appList);
                return appList;
            default:
                return appList;
        }
    }

    public static List<AppInfo> filterItems(Context context, List<AppInfo> sourceAppList, int flag) {
        long systemUiInstallMillis = 0;
        try {
            systemUiInstallMillis = context.getPackageManager().getPackageInfo("com.android.systemui", 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        List appList;
        // With 0 or an unknown flag the input list itself is returned; every other flag builds a
        // new list.
        switch (flag) {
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
                for (AppInfo appInfo2 : sourceAppList) {
                    if (appInfo2.isSkipCheck()) {
                        appList.add(appInfo2);
                    }
                }
                return appList;
            case 3:
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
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
                // Without a stored whitelist nothing matches, and an empty list is returned.
                if (whiteList == null) {
                    return appList;
                }
                for (AppInfo app2 : sourceAppList) {
                    if (whiteList.contains(app2.getPackageName())) {
                        appList.add(app2);
                    }
                }
                return appList;
            case 5:
                appList = new ArrayList();
                for (AppInfo app22 : sourceAppList) {
                    // Cases 5 and 6 split the input into complementary halves on the same test.
                    if (app22.isInstalledWithoutStore()) {
                        appList.add(app22);
                    }
                }
                return appList;
            case 6:
                appList = new ArrayList();
                for (AppInfo app222 : sourceAppList) {
                    if (!app222.isInstalledWithoutStore()) {
                        appList.add(app222);
                    }
                }
                return appList;
            case 7:
                appList = new ArrayList();
                for (AppInfo app2222 : sourceAppList) {
                    if (ProcessCleaner.isPackageDisabled(context, app2222.getPackageName())) {
                        appList.add(app2222);
                    }
                }
                return appList;
            default:
                return sourceAppList;
        }
    }

    public static boolean isSystemApp(ApplicationInfo info) {
        // Bit 1 is FLAG_SYSTEM and bit 128 is FLAG_UPDATED_SYSTEM_APP, so updated system apps
        // count as system apps too.
        return (info.flags & 1) != 0 || (info.flags & 128) != 0;
    }

    /**
     * Sizes are read from disk at call time; a file that no longer exists adds 0.
     */
    public static String formatJunkFileSize(ArrayList<JunkFile> selectedSystemJunkFiles) {
        long totalSize = 0;
        Iterator it = selectedSystemJunkFiles.iterator();
        while (it.hasNext()) {
            totalSize += new File(((JunkFile) it.next()).getPath()).length();
        }
        return SizeFormatter.formatBytes(totalSize);
    }

    /**
     * Sums every file across all groups; a file listed in two groups is counted twice.
     */
    public static String formatSubGroupsSize(ArrayList<JunkGroup> selectedUserJunkGroups) {
        long totalSize = 0;
        Iterator it = selectedUserJunkGroups.iterator();
        while (it.hasNext()) {
            Iterator<JunkFile> it2 = ((JunkGroup) it.next()).getFiles().iterator();
            while (it2.hasNext()) {
                totalSize += new File(((JunkFile) it2.next()).getPath()).length();
            }
        }
        return SizeFormatter.formatBytes(totalSize);
    }
}
