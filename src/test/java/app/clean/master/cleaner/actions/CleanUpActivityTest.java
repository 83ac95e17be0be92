/*
 * Runs the clean-up screen under Robolectric. Each test builds CleanUpActivity, clicks one of its
 * buttons, and idles the main looper so that posted work runs. It then checks the result views and
 * the saved usage stats. A shadow of ActivityManager is registered for the whole class, and it
 * makes every ended background process raise available memory, which gives the end-apps result a
 * predictable freed amount.
 */
package app.clean.master.cleaner.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.view.View;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.UsageStats;
import app.clean.master.cleaner.utils.SizeFormatter;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CleanUpActivityTest.FreeingActivityManager.class)
public class CleanUpActivityTest {

    /** Each ended background process frees 1 MB, so the app sees memory rise after every kill. */
    @Implements(ActivityManager.class)
    public static class FreeingActivityManager extends ShadowActivityManager {
        /**
         * Static because Robolectric creates the shadow instance itself; the test reads and resets
         * the count through the class.
         */
        static int kills;

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            // The counter is bumped before use, so available memory reads 1 MB after the first
            // kill and 3 MB after the third.
            info.availMem = ++kills * 1024L * 1024L;
            setMemoryInfo(info);
        }
    }

    @Test
    public void cleanCacheShowsTheResult() {
        CleanUpActivity activity = Robolectric.buildActivity(CleanUpActivity.class).setup().get();

        activity.findViewById(R.id.btnCleanCache).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(activity.getString(R.string.all_done), activity.cacheResultText.getText().toString());
        assertEquals(View.VISIBLE, activity.cacheResultLayout.getVisibility());
    }

    @Test
    public void endAppsEndsBackgroundProcessesAndReportsFreedMemory() {
        // Reset before the screen is built, so the count covers only this test's kills.
        FreeingActivityManager.kills = 0;
        CleanUpActivity activity = Robolectric.buildActivity(CleanUpActivity.class).setup().get();
        UsageStats before = new UsageStats(activity);
        // A last-clean time of 1 lets the final assertion prove that the click stored a newer one.
        before.setLastCleanTime(1);
        before.save(false);

        activity.findViewById(R.id.btnEndApps).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        int kills = FreeingActivityManager.kills;
        assertTrue(kills > 0);
        // The expected freed amount is kills times 1 MB, which is the available memory after the
        // last kill; with 2 kills that is 2,097,152 bytes.
        long freed = kills * 1024L * 1024L;
        assertEquals(kills + " " + activity.getString(R.string.apps_closed) + "\n" + activity.getString(R.string.new_free_memory)
                + ": " + SizeFormatter.formatBytes(freed) + ".", ((TextView) activity.findViewById(R.id.tvResultEndApps)).getText().toString());
        assertEquals(View.VISIBLE, activity.endAppsResultLayout.getVisibility());
        assertEquals(freed, new UsageStats(activity).getFreedMemory());
        // Ending apps is a clean-up, so the home screen's last-clean time moves on.
        assertTrue(new UsageStats(activity).getLastCleanTime() > 1);
    }

    @Test
    public void backWithNoAdLoadedLeavesTheScreen() {
        CleanUpActivity activity = Robolectric.buildActivity(CleanUpActivity.class).setup().get();

        activity.findViewById(R.id.reLaTitle).performClick();
        // Idles for 300 ms so that a finish posted with a delay has run before isFinishing is
        // read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        assertTrue(activity.isFinishing());
    }
}
