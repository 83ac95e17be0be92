/*
 * Checks SettingsStore's settings.txt in the app's data dir. One test saves a set of non-default
 * values, loads them into a new store and saves again, requiring the file text to be exactly the
 * same. The other checks that a missing file is created with defaults, and that a file holding
 * only some key=value entries, each ended by '#', loads those keys and keeps the defaults for the
 * rest.
 */
package app.clean.master.cleaner.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same path the store writes, read directly so the file text can be compared.
     */
    private final File file = new File(SettingsStore.getDataDir(app), "settings.txt");

    @Test
    public void savedSettingsLoadBackUnchanged() throws Exception {
        SettingsStore saved = new SettingsStore();
        saved.setAutoCleanUpActivated(true);
        saved.setShowToast(false);
        // The value is beyond the int range, so the round trip shows the time is kept as a long.
        saved.setFirstTimeAutoClean(1234567890123L);
        saved.setOneClickCleanCacheChecked(false);
        saved.setValueSpinHours(5);
        saved.setValueSpinMinutes(45);
        saved.setWidgetUpdateInterval(4);
        saved.setEndEverythingOnAutoStart(true);
        saved.setAutoCleanDeleteBrowserFileChecked(true);
        saved.setAutoCleanUseWhitelistChecked(false);
        saved.saveSettings(app);
        String written = Files.readString(file.toPath());

        SettingsStore loaded = new SettingsStore();
        assertTrue(loaded.loadSettings(app));
        // Saving what was loaded must reproduce the file exactly, so every field survives parsing
        // and is written back in the same form and order.
        loaded.saveSettings(app);
        assertEquals(written, Files.readString(file.toPath()));
        assertEquals(1234567890123L, loaded.getFirstTimeAutoClean());
    }

    @Test
    public void missingOrShortFileKeepsDefaultsForWhatIsAbsent() throws Exception {
        // Starts from no file: loading must create it and keep the defaults, an interval of 3 and
        // one-click end-apps on.
        file.delete();
        SettingsStore fresh = new SettingsStore();
        fresh.loadSettings(app);
        assertTrue(file.exists());
        assertEquals(3, fresh.getWidgetUpdateInterval());
        assertTrue(fresh.isOneClickEndAppsChecked());

        // Only six keys and none for the widget interval, so that field keeps its default of 3.
        Files.writeString(file.toPath(), "isAutoCleanUpActivated=true#isEndAppsChecked=false#isCleanCacheChecked=true#"
                + "showToast=false#firstTimeAutoClean=77#isOneClickEndAppsChecked=false#");
        SettingsStore shortFile = new SettingsStore();
        shortFile.loadSettings(app);
        assertTrue(shortFile.isAutoCleanUpActivated());
        assertEquals(77, shortFile.getFirstTimeAutoClean());
        assertFalse(shortFile.isOneClickEndAppsChecked());
        assertTrue(shortFile.isOneClickCleanCacheChecked());
        assertEquals(3, shortFile.getWidgetUpdateInterval());
    }
}
