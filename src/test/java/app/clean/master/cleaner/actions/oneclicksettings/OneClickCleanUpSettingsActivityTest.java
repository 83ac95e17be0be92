/*
 * Checks that the one-click clean-up settings screen stores its toggles and whitelist when it goes
 * away and shows them again when reopened. Whitelisted packages are installed with labels, so rows
 * can be found by app name. Tapping a row's whitelist icon drops that entry when the screen saves,
 * while entries left alone, including a package that is not installed, stay on the list.
 */
package app.clean.master.cleaner.actions.oneclicksettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.SettingsStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OneClickCleanUpSettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void togglesAndWhitelistAreSavedAndReadBack() {
        install("com.example.keep", "Keep");
        install("com.example.drop", "Drop");
        // The whitelist is stored before the screen opens, so both entries are loaded as rows.
        SettingsStore.saveWhitelist(new ArrayList<>(List.of("com.example.keep", "com.example.drop")), app);
        ActivityController<OneClickCleanUpSettingsActivity> controller = Robolectric.buildActivity(OneClickCleanUpSettingsActivity.class).setup();
        ShadowLooper.idleMainLooper();

        // One click turns the cache box off; the end-apps box is left alone and reads checked when
        // the screen is reopened.
        controller.get().findViewById(R.id.cbCleanCache).performClick();
        ListView list = controller.get().findViewById(R.id.lvWhitelist);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvAppName)).getText().toString().equals("Drop")) {
                // Tapping the icon on the Drop row takes it off the whitelist.
                row.findViewById(R.id.ivAddToWhitelist).performClick();
            }
        }
        // The screen is fully torn down before the store is read back.
        controller.pause().stop().destroy();

        assertEquals(List.of("com.example.keep"), SettingsStore.loadWhitelist(app));
        OneClickCleanUpSettingsActivity again = Robolectric.buildActivity(OneClickCleanUpSettingsActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.cbCleanCache)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cbEndApps)).isChecked());
        // The reopened list shows only the remaining entry.
        assertEquals(1, ((ListView) again.findViewById(R.id.lvWhitelist)).getAdapter().getCount());
    }

    @Test
    public void entriesNotToggledOffStayOnTheWhitelist() {
        install("com.example.drop", "Drop");
        // the first entry is not installed, so its row gets no toggle
        SettingsStore.saveWhitelist(new ArrayList<>(List.of("com.example.gone", "com.example.drop")), app);
        ActivityController<OneClickCleanUpSettingsActivity> controller = Robolectric.buildActivity(OneClickCleanUpSettingsActivity.class).setup();
        ShadowLooper.idleMainLooper();

        ((ListView) controller.get().findViewById(R.id.lvWhitelist)).getChildAt(1).findViewById(R.id.ivAddToWhitelist).performClick();
        // Pausing alone stores the whitelist.
        controller.pause();
        // The uninstalled entry stays, since nothing toggled it off.
        assertEquals(List.of("com.example.gone"), SettingsStore.loadWhitelist(app));
    }
}
