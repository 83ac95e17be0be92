/*
 * Each test installs packages into Robolectric's package manager with install. It opens the screen
 * the way a user does, through open, or with a direct intent. It then reads the adapter's rows or
 * clicks inside rows built with details or getGroupView. The AsyncTask executor is replaced, so
 * the app load runs on the test thread at once, or in the last test only when the test runs it.
 * Several checks read the stored lists through SettingsStore and PersistedAppLists after a click.
 */
package app.clean.master.cleaner.actions.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.main.MainActivity;
import app.clean.master.cleaner.settings.PersistedAppLists;
import app.clean.master.cleaner.settings.SettingsStore;
import app.clean.master.cleaner.utils.DisplayUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app manager and the privacy advisor, opened from the home screen's buttons, over packages
 * installed through the package manager (APK files of different sizes in the app's storage).
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {
    /**
     * SYS is installed with FLAG_SYSTEM and SPY with a critical permission; the other two are
     * plain user apps.
     */
    static final String SMALL = "com.example.t3small", BIG = "com.example.t3big",
            SYS = "com.example.t3system", SPY = "com.example.t3spy";

    final Application app = RuntimeEnvironment.getApplication();
    final ShadowPackageManager packages = shadowOf(app.getPackageManager());

    /**
     * Builds a PackageInfo for one app and installs it. The installed value sets both the
     * first-install and last-update times, which the date sort orders by, and perms becomes the
     * requested permissions that the privacy screen checks.
     */
    void install(String name, CharSequence label, int flags, long installed, int apkBytes, String... perms)
            throws Exception {
        // Writes an APK of apkBytes zero bytes into the app's files, so each package has a real
        // file of a different size, for example 100 against 5000 bytes.
        File apk = new File(app.getFilesDir(), name + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[apkBytes]);
        }
        PackageInfo pi = new PackageInfo();
        pi.packageName = name;
        pi.versionName = "1.0";
        pi.firstInstallTime = pi.lastUpdateTime = installed;
        pi.requestedPermissions = perms;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = name;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.flags = flags;
        // System apps get a /system/app path and user apps a /data/app one, matching the flag.
        pi.applicationInfo.sourceDir = (flags & ApplicationInfo.FLAG_SYSTEM) != 0
                ? "/system/app/" + name + ".apk" : "/data/app/" + name + "/base.apk";
        // Only publicSourceDir names the file written above.
        pi.applicationInfo.publicSourceDir = apk.getPath();
        packages.installPackage(pi);
    }

    /** Clicks the home screen button, starts the screen it asks for and lets AppLoadTask finish. */
    AppManagerActivity open(int homeButton) {
        // Runs AsyncTask work directly on the calling thread, so AppLoadTask loads during setup
        // and idling the looper then delivers its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(homeButton).performClick();
        // The click only records the start request. Its intent, with any extras, is used to build
        // the screen, so the screen opens in the mode that button asked for.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AppManagerActivity.class.getName(), started.getComponent().getClassName());
        AppManagerActivity activity =
                Robolectric.buildActivity(AppManagerActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The listed packages in order, leaving out the app itself (installed too). */
    List<String> shown(AppListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (AppInfo info : adapter.getAppItems()) {
            // The app under test is installed as a package too, so it would otherwise appear in
            // the user and all-apps lists.
            if (!info.getPackageName().equals(app.getPackageName())) {
                names.add(info.getPackageName());
            }
        }
        return names;
    }

    View details(AppManagerActivity activity, String name) {
        // Finds the row's group by looking up the AppInfo for that package, so the test does not
        // depend on the sort order.
        int group = activity.adapter.getAppItems().indexOf(activity.appsByPackage.get(name));
        // A null convertView makes the adapter inflate a fresh detail row bound to that group, and
        // its buttons act on that app.
        return activity.adapter.getChildView(group, 0, true, null, activity.appList);
    }

    @Test
    public void appManagerListsSortsFiltersAndActsOnApps() throws Exception {
        // Times and sizes are chosen so that each sort gives a different order: SMALL is 2000 and
        // 100 bytes, BIG is 1000 and 5000 bytes, SYS is 3000 and 9000 bytes.
        install(SMALL, "Alpha", 0, 2000L, 100);
        install(BIG, "Beta", 0, 1000L, 5000);
        install(SYS, "Sys", ApplicationInfo.FLAG_SYSTEM, 3000L, 9000);
        // Gives SMALL a main launcher activity, so the start button has a component to open.
        ComponentName launcher = new ComponentName(SMALL, SMALL + ".Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);

        AppManagerActivity activity = open(R.id.btnAppManager);
        Spinner sorter = activity.findViewById(R.id.spinnerSorter);
        Spinner filterSpinner = activity.findViewById(R.id.spinnerFilter);
        // The screen opens on user apps by name; the system app is left out.
        assertEquals("User apps", filterSpinner.getSelectedItem().toString());
        assertEquals(Arrays.asList(SMALL, BIG), shown(activity.adapter));

        sorter.setSelection(1); // size, largest first
        ShadowLooper.idleMainLooper();
        // BIG's 5000 bytes put it ahead of SMALL's 100.
        assertEquals(Arrays.asList(BIG, SMALL), shown(activity.adapter));
        sorter.setSelection(2); // install date, newest first
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(SMALL, BIG), shown(activity.adapter));
        filterSpinner.setSelection(2); // system apps
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(SYS), shown(activity.adapter));
        filterSpinner.setSelection(0); // all apps, newest first
        ShadowLooper.idleMainLooper();
        // The date sort stays in force across the filter change: SYS at 3000, then SMALL at 2000,
        // then BIG at 1000.
        assertEquals(Arrays.asList(SYS, SMALL, BIG), shown(activity.adapter));

        // Per-app actions from the expanded row.
        View row = details(activity, SMALL);
        // Adding to the whitelist saves at once and turns the same button into the remove action.
        row.findViewById(R.id.tvAddToWhitelist).performClick();
        assertTrue(SettingsStore.loadWhitelist(app).contains(SMALL));
        assertEquals(app.getString(R.string.remove_from_whitelist),
                ((TextView) row.findViewById(R.id.tvAddToWhitelist)).getText().toString());
        row.findViewById(R.id.btnStartApp).performClick();
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
        row.findViewById(R.id.btnMoreInfos).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:" + SMALL, info.getDataString());
        row.findViewById(R.id.btnUninstall).performClick();
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + SMALL, delete.getDataString());

        // Check all selects every listed app; the bulk button asks to uninstall each of them.
        ((CheckBox) activity.findViewById(R.id.chkboxCheckAll)).setChecked(true);
        // The group count includes the app's own package, so four packages are selected, not only
        // the three installed here.
        assertEquals(activity.adapter.getGroupCount(), activity.adapter.getSelectedPackages().size());
        View bulk = activity.findViewById(R.id.btnDeleteAll);
        bulk.performClick();
        List<String> asked = new ArrayList<>();
        // Drains every queued start, so each uninstall request is counted once.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_DELETE, i.getAction());
            asked.add(i.getData().getSchemeSpecificPart());
        }
        assertEquals(activity.adapter.getGroupCount(), asked.size());
        assertTrue(asked.containsAll(Arrays.asList(SMALL, SYS, BIG)));
        assertFalse(bulk.isEnabled());
    }

    @Test
    public void privacyAdvisorCountsCriticalAppAndMarksItNotSuspicious() throws Exception {
        // READ_CONTACTS counts as critical and INTERNET does not, so only SPY makes up the count
        // of 1.
        install(SPY, "Spy", 0, 1000L, 100, "android.permission.READ_CONTACTS");
        install(SMALL, "Small", 0, 2000L, 100, "android.permission.INTERNET");

        AppManagerActivity activity = open(R.id.btnPrivacy);
        TextView count = activity.findViewById(R.id.tvPermissionCountValue);
        assertEquals("1", count.getText().toString());
        // The privacy view orders apps by critical-permission count, most first, which puts SPY at
        // row 0.
        assertEquals(SPY, activity.adapter.getAppInfo(0).getPackageName());
        View row = details(activity, SPY);
        assertEquals(View.VISIBLE, row.findViewById(R.id.reLaCriticalPermissions).getVisibility());

        // Ticking the checkbox of a freshly inflated row for group 0 selects SPY for the bulk
        // action.
        activity.adapter.getGroupView(0, false, null, activity.appList)
                .<CheckBox>findViewById(R.id.chkbox).setChecked(true);
        // The not-suspicious button saves the selection and reloads the list, so the count drops
        // to 0.
        activity.findViewById(R.id.btnNotSuspiciousApp).performClick();
        assertEquals("0", count.getText().toString());
        assertTrue(SettingsStore.loadNotSuspiciousList(app).contains(SPY));

        // Whitelisting SMALL from the whitelist screen leaves the not-suspicious list alone.
        AppManagerActivity white = Robolectric.buildActivity(AppManagerActivity.class,
                new Intent(app, AppManagerActivity.class).putExtra("whitelist", true)).setup().get();
        ShadowLooper.idleMainLooper();
        int small = white.adapter.getAppItems().indexOf(white.appsByPackage.get(SMALL));
        white.adapter.getGroupView(small, false, null, white.appList)
                .<CheckBox>findViewById(R.id.chkbox).setChecked(true);
        white.findViewById(R.id.btnDeleteAll).performClick();
        assertTrue(SettingsStore.loadWhitelist(app).contains(SMALL));
        // The not-suspicious list must still hold exactly SPY, with SMALL not added to it.
        assertEquals(Arrays.asList(SPY), SettingsStore.loadNotSuspiciousList(app));
    }

    /** Stop on a running app's row counts the kill for that app, not for the row bound last. */
    @Test
    public void stopCountsTheClickedRunningApp() throws Exception {
        install(SMALL, "Alpha", 0, 2000L, 100);
        install(BIG, "Beta", 0, 1000L, 100);
        List<Process> running = new ArrayList<>();
        try {
            for (String name : new String[]{SMALL, BIG}) {
                // exec -a replaces the shell with sleep and gives it the package name as its first
                // argument. That makes /proc/<pid>/cmdline start with the name, which is the field
                // a /proc scan takes as the process name. sleep 600 keeps the process alive for
                // the test; this needs bash and a Linux /proc on the host.
                Process p = new ProcessBuilder("bash", "-c", "exec -a " + name + " sleep 600").start();
                running.add(p);
                // Polls until exec has happened, because before that the cmdline still shows bash.
                while (!new String(Files.readAllBytes(Paths.get("/proc/" + p.pid() + "/cmdline")))
                        .startsWith(name)) {
                    Thread.sleep(5);
                }
            }
            AppManagerActivity activity = open(R.id.btnAppManager);
            activity.<Spinner>findViewById(R.id.spinnerFilter).setSelection(3); // running apps
            ShadowLooper.idleMainLooper();
            View clicked = details(activity, SMALL);
            // Binds a second row after the clicked one, so a listener that read the last bound app
            // would count BIG instead.
            details(activity, BIG);
            clicked.findViewById(R.id.btnStopApp).performClick();
            // Exactly one kill must be stored, and only for SMALL.
            assertEquals(Collections.singletonMap(SMALL, 1), PersistedAppLists.loadKilledCounts(app));
        } finally {
            // Ends the sleeping processes even when an assertion fails.
            running.forEach(Process::destroy);
        }
    }

    /** With root access saved, a package disabled in the package manager is listed as disabled. */
    @Test
    public void rootedListMarksDisabledPackage() throws Exception {
        install(SMALL, "Alpha", 0, 2000L, 100);
        install(BIG, "Beta", 0, 1000L, 100);
        // Marks SMALL disabled; with the rooted flag saved below, the list is expected to show
        // that state.
        app.getPackageManager().setApplicationEnabledSetting(SMALL,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        DisplayUtils.setRootedSaved(app, true);
        AppManagerActivity activity = open(R.id.btnAppManager);
        assertFalse(activity.appsByPackage.get(BIG).isDisabled());
        int group = activity.adapter.getAppItems().indexOf(activity.appsByPackage.get(SMALL));
        // The disabled app's name is drawn in 0xffffffff, while BIG is not marked disabled.
        assertEquals(0xffffffff, activity.adapter.getGroupView(group, false, null, activity.appList)
                .<TextView>findViewById(R.id.tvAppName).getCurrentTextColor());
    }

    /** A sort chosen after a reload lists the current apps, not those loaded at start. */
    @Test
    public void sortAfterReloadLeavesOutUninstalledApp() throws Exception {
        install(SMALL, "Alpha", 0, 2000L, 100);
        install(BIG, "Beta", 0, 1000L, 5000);
        AppManagerActivity activity = open(R.id.btnAppManager);
        // BIG is removed after the first load, and refreshList reloads the list without it.
        packages.deletePackage(BIG);
        activity.refreshList();
        activity.<Spinner>findViewById(R.id.spinnerSorter).setSelection(1); // size
        ShadowLooper.idleMainLooper();
        // If the sort used the list loaded at start, the 5000-byte BIG would still be listed, and
        // first.
        assertEquals(Arrays.asList(SMALL), shown(activity.adapter));
    }

    /** The critical-permissions sort puts the app with critical permissions first at once. */
    @Test
    public void criticalPermissionsSortReordersList() throws Exception {
        install(SPY, "Spy", 0, 1000L, 100, "android.permission.READ_CONTACTS");
        install(SMALL, "Small", 0, 2000L, 100, "android.permission.INTERNET");
        AppManagerActivity activity = open(R.id.btnAppManager);
        // Before sorting, the name order puts Small ahead of Spy.
        assertEquals(Arrays.asList(SMALL, SPY), shown(activity.adapter));
        activity.<Spinner>findViewById(R.id.spinnerSorter).setSelection(4);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(SPY, SMALL), shown(activity.adapter));
    }

    /** An app whose label is styled text is listed under that text. */
    @Test
    public void appWithStyledLabelIsListed() throws Exception {
        install(SMALL, new SpannableString("Alpha"), 0, 2000L, 100);
        AppManagerActivity activity = open(R.id.btnAppManager);
        // getName yields the label's plain text, which equals the String "Alpha".
        assertEquals("Alpha", activity.appsByPackage.get(SMALL).getName());
    }

    /** Leaving and coming back while the apps still load leaves the lists to the load. */
    @Test
    public void returningWhileLoadingLeavesTheListsToTheLoad() throws Exception {
        install(SMALL, "Alpha", 0, 2000L, 100);
        install(BIG, "Beta", 0, 1000L, 100);
        List<Runnable> loads = new ArrayList<>();
        // Queues the load instead of running it, so the screen stays in its loading state through
        // pause and resume.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<AppManagerActivity> screen =
                Robolectric.buildActivity(AppManagerActivity.class).setup();
        screen.pause().resume();
        // Resuming must not fill the lists itself while the load is still pending.
        assertNull(screen.get().appItems);
        // Runs only the first queued load, so its result alone has to fill the list with both
        // apps.
        loads.get(0).run();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(SMALL, BIG), shown(screen.get().adapter));
    }
}
