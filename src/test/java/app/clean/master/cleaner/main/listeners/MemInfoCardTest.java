/*
 * Writes known totals through UsageStats, builds MainActivity, and checks how the statistics page
 * formats them. 3 << 20 bytes is shown as "3.00 MB" with two decimals, counts appear as plain
 * integers, and 5,400,000 ms appears as "1.5 hours". It also checks that the memory pie view ends
 * up square after layout.
 */
package app.clean.master.cleaner.main.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.main.MainActivity;
import app.clean.master.cleaner.settings.UsageStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The statistics page (the pager's second page) shows the stats stored in the app's stats file.
 */
@RunWith(RobolectricTestRunner.class)
public class MemInfoCardTest {

    @Test
    public void statisticsPageShowsStoredStats() {
        Application app = RuntimeEnvironment.getApplication();
        UsageStats stats = new UsageStats(app);
        // 3L << 20 is 3 × 1,048,576 = 3,145,728 bytes, which the page shows as "3.00 MB".
        stats.setFreedMemory(3L << 20);
        stats.setClosedApps(7);
        stats.setAutoCleanRuns(2);
        // 5,400,000 ms divided by 3,600,000 ms per hour is 1.5, matching the "1.5 hours" text.
        stats.setUsageMillis(5400000);
        stats.save(false);

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets work that the activity posted during setup run before the views are read.
        ShadowLooper.idleMainLooper();
        assertEquals("3.00 MB", ((TextView) activity.findViewById(R.id.tvTotalFreedMem)).getText().toString());
        assertEquals("7", ((TextView) activity.findViewById(R.id.tvTotalAppsClosed)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tvAutoCleanUpTimes)).getText().toString());
        assertEquals("1.5 hours", ((TextView) activity.findViewById(R.id.tvSchedulerTotalHours)).getText().toString());
        // the memory pie is laid out square once it has its height
        View pie = activity.findViewById(R.id.memInfoView);
        // A positive width shows the pie has been measured, so the equality below is not a trivial
        // 0 == 0.
        assertTrue(pie.getWidth() > 0);
        assertEquals(pie.getHeight(), pie.getWidth());
    }
}
