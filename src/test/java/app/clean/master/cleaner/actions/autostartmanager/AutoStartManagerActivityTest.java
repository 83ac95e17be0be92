/*
 * Installs a fake package that requests RECEIVE_BOOT_COMPLETED, checks it in the auto-start screen
 * and expects the choice to be saved when the activity pauses. It then switches auto clean-up on,
 * delivers a boot broadcast to AutoStartReceiver and checks three results: clean-up has a start
 * time, the package was ended as a background package, and its killed count is 1.
 */
package app.clean.master.cleaner.actions.autostartmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.PersistedAppLists;
import app.clean.master.cleaner.settings.SettingsStore;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AutoStartManagerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void chosenAppIsSavedAndEndedAfterBoot() {
        PackageInfo bootApp = new PackageInfo();
        bootApp.packageName = "com.example.boot";
        // The package requests the boot permission and is labelled Boot, the text the row loop
        // below looks for.
        bootApp.requestedPermissions = new String[] {Manifest.permission.RECEIVE_BOOT_COMPLETED};
        bootApp.applicationInfo = new ApplicationInfo();
        bootApp.applicationInfo.packageName = bootApp.packageName;
        bootApp.applicationInfo.nonLocalizedLabel = "Boot";
        shadowOf(app.getPackageManager()).installPackage(bootApp);
        ActivityController<AutoStartManagerActivity> controller = Robolectric.buildActivity(AutoStartManagerActivity.class).setup();
        // Runs posted work so the list rows exist before they are searched.
        ShadowLooper.idleMainLooper();

        ListView list = controller.get().findViewById(R.id.lvAutoStart);
        // Only the rows currently laid out are searched, which is enough for a single installed
        // package.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tvFileName)).getText().toString().equals("Boot")) {
                list.getChildAt(i).findViewById(R.id.chkboxFile).performClick();
            }
        }
        // Pausing alone is enough to store the chosen list.
        controller.pause();
        assertEquals(List.of("com.example.boot"), SettingsStore.loadAutoStartList(app));

        // Robolectric runs without the merged manifest here, so the boot broadcast is handed to the
        // declared receiver directly.
        SettingsStore autoClean = new SettingsStore();
        autoClean.loadSettings(app);
        // Auto clean-up is switched on and saved before the broadcast, so the stored settings the
        // receiver loads have it on.
        autoClean.setAutoCleanUpActivated(true);
        autoClean.setValueSpinHours(1);
        autoClean.saveSettings(app);
        new AutoStartReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The auto clean-up is rescheduled from boot, and its countdown reads this start time.
        SettingsStore afterBoot = new SettingsStore();
        afterBoot.loadSettings(app);
        // Any positive start time passes; its exact value is not checked.
        assertTrue(afterBoot.getFirstTimeAutoClean() > 0);

        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow ActivityManager records the package last passed to killBackgroundProcesses.
        assertEquals("com.example.boot", shadowOf(am).getBackgroundPackage());
        // Killed counts are kept per package name; one boot gives a count of 1.
        assertEquals(Integer.valueOf(1), PersistedAppLists.loadKilledCounts(app).get("com.example.boot"));
    }
}
