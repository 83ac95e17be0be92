/*
 * Checks AppFlagHelper's sort codes and filter codes on AppInfo items built for packages installed
 * in the shadow package manager. item() installs a package with the given requested permissions
 * and installer, builds an AppInfo with the given size, install time and system flag, and has it
 * highlight its permissions; names() turns a result into package names for comparison. Sort code
 * -1 and filter codes 0 and 8 must hand back the same list object, and sort code 9 gives an empty
 * list.
 */
package app.clean.master.cleaner.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.clean.master.cleaner.actions.appmanager.AppInfo;
import app.clean.master.cleaner.settings.SettingsStore;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app manager's sort orders and filter codes. */
@RunWith(RobolectricTestRunner.class)
public class AppFlagHelperTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** An installed package as the app manager builds its item: size, install time, system flag. */
    AppInfo item(String name, long size, long installed, boolean system, String installer,
            String... perms) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = name;
        pi.requestedPermissions = perms;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = name;
        shadowOf(app.getPackageManager()).installPackage(pi);
        // Records which package installed this one, so the filters can read it.
        app.getPackageManager().setInstallerPackageName(name, installer);
        // Only the name, install time, size and system flag vary between items; the other
        // constructor arguments are the same for every item.
        AppInfo info = new AppInfo(app, null, 0, null, name, name, installed, installed, "1",
                null, null, size, 0L, false, false, system, false, false);
        // Lets the item mark its requested permissions; sort code 4 below orders the items by
        // them.
        info.highlightPermissions(null, app);
        return info;
    }

    static List<String> names(List<AppInfo> items) {
        List<String> names = new ArrayList<>();
        for (AppInfo info : items) {
            names.add(info.getName());
        }
        return names;
    }

    @Test
    public void sortOrders() {
        List<AppInfo> apps = Arrays.asList(
                item("b.one", 300, 10, false, null, "android.permission.READ_CONTACTS"),
                item("a.two", 100, 30, false, null),
                item("c.three", 200, 20, false, null, "android.permission.SEND_SMS",
                        "android.permission.ACCESS_FINE_LOCATION"));
        // Code -1 returns the input list object itself, unsorted.
        assertSame(apps, AppFlagHelper.sortItems(apps, -1, app));
        // Code 0 sorts by name: a.two, b.one, c.three.
        assertEquals(Arrays.asList("a.two", "b.one", "c.three"), names(AppFlagHelper.sortItems(apps, 0, app)));
        // Code 1 sorts by size, largest first: 300 (b.one), 200 (c.three), 100 (a.two).
        assertEquals(Arrays.asList("b.one", "c.three", "a.two"), names(AppFlagHelper.sortItems(apps, 1, app)));
        // Code 2 puts the latest install time first: 30 (a.two), 20 (c.three), 10 (b.one); code 3
        // gives the same order for these items.
        assertEquals(Arrays.asList("a.two", "c.three", "b.one"), names(AppFlagHelper.sortItems(apps, 2, app)));
        assertEquals(Arrays.asList("a.two", "c.three", "b.one"), names(AppFlagHelper.sortItems(apps, 3, app)));
        // Code 4 puts c.three with two permissions first, then b.one with one and a.two with none.
        assertEquals(Arrays.asList("c.three", "b.one", "a.two"), names(AppFlagHelper.sortItems(apps, 4, app)));
        // An unknown code gives an empty list, not the input.
        assertTrue(AppFlagHelper.sortItems(apps, 9, app).isEmpty());
    }

    @Test
    public void filterCodes() throws Exception {
        String running = "com.example.t3running";
        List<AppInfo> apps = Arrays.asList(
                item("com.example.t3user", 1, 1, false, "com.android.vending"),
                item("com.example.t3sys", 1, 1, true, null),
                item(running, 1, 1, false, "com.android.packageinstaller"));
        // Only the system package is whitelisted.
        SettingsStore.saveWhitelist(new ArrayList<>(Arrays.asList("com.example.t3sys")), app);
        // The user package is disabled, and codes 6 and 7 below each keep only it.
        app.getPackageManager().setApplicationEnabledSetting("com.example.t3user",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        // A host process whose command line begins with the third package's name, so that package
        // counts as running.
        Process process = new ProcessBuilder("bash", "-c", "exec -a " + running + " sleep 60").start();
        try {
            // Polls until the exec has happened, since the command line shows bash before that.
            while (!new String(Files.readAllBytes(Paths.get("/proc/" + process.pid() + "/cmdline")))
                    .startsWith(running)) {
                Thread.sleep(5);
            }
            assertSame(apps, AppFlagHelper.filterItems(app, apps, 0));
            // Code 1 keeps the two items built with the system flag false.
            assertEquals(Arrays.asList("com.example.t3user", running), names(AppFlagHelper.filterItems(app, apps, 1)));
            assertEquals(Arrays.asList("com.example.t3sys"), names(AppFlagHelper.filterItems(app, apps, 2)));
            // Code 3 keeps only the package with a live process.
            assertEquals(Arrays.asList(running), names(AppFlagHelper.filterItems(app, apps, 3)));
            assertEquals(Arrays.asList("com.example.t3sys"), names(AppFlagHelper.filterItems(app, apps, 4)));
            assertEquals(Arrays.asList("com.example.t3sys", running), names(AppFlagHelper.filterItems(app, apps, 5)));
            assertEquals(Arrays.asList("com.example.t3user"), names(AppFlagHelper.filterItems(app, apps, 6)));
            assertEquals(Arrays.asList("com.example.t3user"), names(AppFlagHelper.filterItems(app, apps, 7)));
            // Code 8 returns the input list object itself, as code 0 does.
            assertSame(apps, AppFlagHelper.filterItems(app, apps, 8));
        } finally {
            // Runs even when an assertion fails, so the sleep process never outlives the test.
            process.destroy();
        }
    }
}
