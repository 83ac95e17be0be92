/*
 * Checks what UserSettingsActivity's controls persist and broadcast: the widget interval spinner,
 * the killed-apps counter reset, the home-screen shortcut and the show-help button. Each test
 * seeds state through the app's own stores (SettingsStore, PersistedAppLists, UsageStats or
 * SharedPreferences), builds the activity and acts on one view. It then reads the outcome back
 * from those stores, from the application's recorded broadcasts, or from a freshly built
 * MainActivity.
 */
package app.clean.master.cleaner.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.PersistedAppLists;
import app.clean.master.cleaner.settings.SettingsStore;
import app.clean.master.cleaner.settings.UsageStats;
import app.clean.master.cleaner.widget.OneClickWidget;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UserSettingsActivityTest {
    /**
     * Every store write and broadcast check goes through this one application context, so values
     * written by the test and by the activity land in the same place.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void chosenWidgetIntervalIsSavedAndPushedToWidgets() {
        ActivityController<UserSettingsActivity> controller = Robolectric.buildActivity(UserSettingsActivity.class).setup();
        ((Spinner) controller.get().findViewById(R.id.spinWidgetUpdateInterval)).setSelection(5);
        // Pausing is the step after which the saved interval and the widget broadcast are expected
        // to exist.
        controller.pause();

        SettingsStore settings = new SettingsStore();
        settings.loadSettings(app);
        assertEquals(5, settings.getWidgetUpdateInterval());
        // get(0) takes the earliest broadcast the application sent, so the widget update must come
        // before any other broadcast in this test.
        Intent update = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(OneClickWidget.configurationChangedAction, update.getAction());
        assertEquals(OneClickWidget.class.getName(), update.getComponent().getClassName());
    }

    @Test
    public void resetKilledAppsCounterClearsTheCounts() {
        HashMap<String, Integer> counts = new HashMap<>();
        counts.put("com.example.app", 3);
        // One package with a count of 3 is stored before the activity is built, so there is a
        // non-empty counter for the button to clear.
        PersistedAppLists.saveKilledCounts(counts, app);
        UserSettingsActivity activity = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();

        activity.findViewById(R.id.btnResetKilledAppsCounter).performClick();

        assertTrue(PersistedAppLists.loadKilledCounts(app).isEmpty());
    }

    @Test
    public void createShortcutAsksTheLauncherForAnIcon() {
        // Granted before the activity is built, so any permission check made at setup or on the
        // click already sees it.
        shadowOf(app).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT");
        UserSettingsActivity activity = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();

        activity.findViewById(R.id.btnCreateShortcut).performClick();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast is taken, so other broadcasts sent earlier in the test do not matter;
        // the install request must be the most recent one.
        Intent install = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals(app.getString(R.string.app_name), install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // EXTRA_SHORTCUT_INTENT carries the Intent the icon will fire, and it must target
        // MainActivity.
        Intent launch = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void showHelpAgainShowsHelpAtNextStart() {
        // Seeds the preferences and stats, so the help screen's visibility is decided by the
        // button click rather than by an empty first-start state.
        app.getSharedPreferences("AshPreferences", Context.MODE_PRIVATE).edit().putBoolean("firstStart", false).commit();
        UsageStats stats = new UsageStats(app);
        stats.setClosedApps(1);
        stats.save(false);
        UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();

        settings.findViewById(R.id.btnShowHelp).performClick();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second of looper time after each build lets posted work that shows or hides the help
        // screen run before visibility is checked.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, main.findViewById(R.id.reLaHelpScreen).getVisibility());
        // A second start must hide the help screen, so the request is used up by the first start
        // after the click.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, main.findViewById(R.id.reLaHelpScreen).getVisibility());
    }
}
