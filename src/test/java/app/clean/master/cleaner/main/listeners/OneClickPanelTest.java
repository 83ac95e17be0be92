/*
 * Tests the home panel's boost, running-app list, stop actions and storage view against real host
 * processes. setUp installs two packages, starts a process for each whose command line begins with
 * the package name, whitelists KEPT, fakes free memory and external storage, and then builds
 * MainActivity. The EndingActivityManager shadow replaces killBackgroundProcesses: it stops the
 * matching process from the shared running map and raises availMem by FREED. Tests learn what the
 * app ended by checking which names are left in running, and tearDown stops whatever remains.
 */
package app.clean.master.cleaner.main.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.dialogs.ShareDialog;
import app.clean.master.cleaner.main.MainActivity;
import app.clean.master.cleaner.settings.SettingsStore;
import app.clean.master.cleaner.utils.SizeFormatter;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The home panel's jobs. Running apps are real host processes named after installed packages (the
 * app lists them from /proc); ending one stops that process and frees 64 MB.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OneClickPanelTest.EndingActivityManager.class)
public class OneClickPanelTest {
    /**
     * Both names are installed packages with live processes; setUp whitelists KEPT but not BUSY.
     */
    static final String BUSY = "com.example.t1busy", KEPT = "com.example.t1kept";
    /**
     * 64 MB in bytes: 64 × 1,048,576 = 67,108,864, which is shown as "64.00 MB".
     */
    static final long FREED = 64L << 20;
    /**
     * Shared by the shadow, the helpers and the tests: a name is in the map only while its process
     * is alive and still owned by the test. It is static because the shadow holds no reference to
     * the test instance.
     */
    static final Map<String, Process> running = new HashMap<>();
    /**
     * The last value passed to setAvailMem, kept so the shadow can add FREED to it.
     */
    static long availMem;

    @Implements(ActivityManager.class)
    public static class EndingActivityManager extends ShadowActivityManager {
        @Implementation
        protected void killBackgroundProcesses(String name) {
            // Removing the name first means a second kill of the same name finds nothing and does
            // not free memory twice.
            Process p = running.remove(name);
            if (p != null) {
                end(p);
                // Raises the free memory the ActivityManager shadow reports, so later readings see
                // the 64 MB gain.
                setAvailMem(availMem + FREED);
            }
        }
    }

    static void setAvailMem(long bytes) {
        availMem = bytes;
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = bytes;
        Application app = RuntimeEnvironment.getApplication();
        // Replaces the MemoryInfo that the ActivityManager shadow hands out, which is where the
        // app reads free RAM.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    Activity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A quarter of total RAM, so the home screen shows 25%.
        setAvailMem(SizeFormatter.getTotalMemoryKb() * 1024L / 4);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 262144 blocks in total and 65536 free and available; with the shadow's 4096-byte blocks
        // that is 1 GB total and 256 MB free, which is 25%.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 65536, 65536);
        for (String name : new String[]{BUSY, KEPT}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            // Process name and package name are the same here, so a process found by its command
            // line maps straight to the package.
            info.applicationInfo.packageName = info.applicationInfo.processName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
            // Each package has a live process before the activity is built, so the first listing
            // already sees both.
            running.put(name, start(name));
        }
        // KEPT is whitelisted before the activity starts, so the boost and stop-all are expected
        // to spare it.
        SettingsStore.saveWhitelist(new ArrayList<>(Arrays.asList(KEPT)), app);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three seconds of looper time for the activity's startup work before any test acts.
        idle(3000);
    }

    static Process start(String name) throws Exception {
        // exec -a replaces bash with sleep and sets its argv[0] to the name, so
        // /proc/<pid>/cmdline begins with the package name; sleep 600 keeps the process alive well
        // past any test.
        Process p = new ProcessBuilder("bash", "-c", "exec -a " + name + " sleep 600").start();
        // Polls until the exec has happened, since until then cmdline still shows bash and the app
        // would not match the process to the package.
        while (!new String(Files.readAllBytes(Paths.get("/proc/" + p.pid() + "/cmdline"))).startsWith(name)) {
            Thread.sleep(5);
        }
        return p;
    }

    static void end(Process p) {
        p.destroy();
        // Waiting for the exit means the process is really gone before the test goes on.
        p.onExit().join();
    }

    @After
    public void tearDown() {
        // Stops the processes the test did not end, so none outlive this test and show up in the
        // next one's listing.
        running.values().forEach(OneClickPanelTest::end);
        running.clear();
    }

    void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeScreenShowsFreeRamAndStorage() {
        // availMem was set to a quarter of total RAM and free storage is 65536 of 262144 blocks,
        // so both show 25%.
        assertEquals("25%", text(R.id.tvOneClickPercentage));
        // Compared with SizeFormatter's output for the same byte count, so the exact figure is not
        // fixed in the test.
        assertEquals(SizeFormatter.formatBytes(availMem), text(R.id.tvOneClickMemoryFreeValue));
        assertEquals("25%", text(R.id.tvInfoViewSpacePercentage));
        assertEquals("256.00 MB", text(R.id.tvSdFreeValue));
        assertEquals("1.00 GB", text(R.id.tvSdTotalValue));
    }

    void boost() {
        View button = activity.findViewById(R.id.btnOneClick);
        // A down and then an up 50 ms later make one tap; 3.5 seconds of looper time lets the
        // boost and its result screen finish.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(3500);
    }

    @Test
    public void boostEndsBackgroundAppsSparesWhitelistAndShowsWhatWasFreed() {
        boost();
        // BUSY was ended through the shadow, while the whitelisted KEPT still runs.
        assertFalse(running.containsKey(BUSY));
        assertTrue(running.containsKey(KEPT));
        assertEquals(View.GONE, activity.findViewById(R.id.liLaAllDone).getVisibility());
        // One process ended, so the freed amount equals one FREED step taken from the rise the
        // shadow made in availMem.
        assertEquals("64.00 MB", text(R.id.tvNewFreeMemory));
        assertEquals("1", text(R.id.tvClosedAppsCount));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.flLaClosedUserAppsIcons)).getChildCount());
        // one tap is one boost, so the result stays until it is closed
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reLaResult).getVisibility());
        View share = activity.findViewById(R.id.btnShareOneTouch);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // a popup over the dialog takes the focus and gives it back: still one preview
        idle(100);
        // The focus is lost and then regained, and the share layout must still hold a single
        // preview child afterwards.
        ShadowDialog.getLatestDialog().onWindowFocusChanged(false);
        ShadowDialog.getLatestDialog().onWindowFocusChanged(true);
        assertEquals(1, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.liLaSharePicAndTv)).getChildCount());
        // the statistics page reads the stored stats back
        assertEquals("64.00 MB", text(R.id.tvTotalFreedMem));
        assertEquals("1", text(R.id.tvTotalAppsClosed));
    }

    @Test
    public void boostWithNothingToEndShowsAllDone() {
        // Whitelisting both names leaves nothing to end, so the boost reports all done and BUSY
        // keeps running.
        SettingsStore.saveWhitelist(new ArrayList<>(Arrays.asList(BUSY, KEPT)), activity);
        boost();
        assertTrue(running.containsKey(BUSY));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.liLaAllDone).getVisibility());
        // switching "use whitelist" off in the one-click settings counts from the next boost
        SettingsStore settings = new SettingsStore();
        settings.loadSettings(activity);
        // The whitelist switch is saved to the settings file, and the next boost then ends BUSY
        // even though BUSY is still on the whitelist.
        settings.setUseWhitelistChecked(false);
        settings.saveSettings(activity);
        boost();
        assertFalse(running.containsKey(BUSY));
    }

    ViewGroup openRunningApps() {
        // Clicking the ring opens the running-apps list, whose container holds one child per
        // listed app.
        activity.findViewById(R.id.oneClickRingColor).performClick();
        idle(1000);
        return activity.findViewById(R.id.flLaClosedUserAppsLayoutContainer);
    }

    @Test
    public void runningAppsAreListedAndOneCanBeStopped() {
        ViewGroup apps = openRunningApps();
        // Both BUSY and KEPT appear; being whitelisted does not hide an app from this list.
        assertEquals(2, apps.getChildCount());
        // Rows are tagged with their package names, which is how a row is found.
        View busy = apps.findViewWithTag(BUSY);
        busy.performClick();
        idle(500);
        assertEquals(BUSY, text(R.id.tvPackageNameRam));
        // "0x" is BUSY's count of earlier ends, which is none before this stop.
        assertEquals("0x", text(R.id.tvAppWasClosedCount));

        activity.findViewById(R.id.btnRamStopApp).performClick();
        idle(1500);
        assertFalse(running.containsKey(BUSY));
        assertEquals("1x", text(R.id.tvAppWasClosedCount));
        // After the stop the count reads "1x" and BUSY's row is set GONE.
        assertEquals(View.GONE, busy.getVisibility());
    }

    @Test
    public void appRunningInTwoProcessesIsListedOnce() throws Exception {
        // A second process with the same command-line name; the list must still show two rows, one
        // per package rather than one per process.
        Process second = start(BUSY);
        try {
            assertEquals(2, openRunningApps().getChildCount());
        } finally {
            end(second);
        }
    }

    @Test
    public void stopAllEndsEveryListedAppButTheWhitelisted() {
        // an app's process name may differ from its package name
        PackageInfo info = new PackageInfo();
        info.packageName = BUSY;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = BUSY;
        info.applicationInfo.processName = BUSY + ":main";
        shadowOf(activity.getPackageManager()).installPackage(info);
        openRunningApps();
        // Stop-all acts on the list opened just before, ending every app except the whitelisted
        // KEPT.
        activity.findViewById(R.id.btnStopAllApps).performClick();
        idle(1000);
        assertFalse(running.containsKey(BUSY));
        assertTrue(running.containsKey(KEPT));
    }

    @Test
    public void storageViewShowsFreeAndTotal() {
        activity.findViewById(R.id.infoViewSpace).performClick();
        idle(1000);
        // The storage view shows the registered 1 GB total and 256 MB free (25%), and the external
        // section stays hidden.
        assertEquals("1.00 GB", text(R.id.tvResultSpaceTotalInternal));
        assertEquals("256.00 MB is free (25%)", text(R.id.tvResultSpaceFreeInternal));
        assertEquals(View.GONE, activity.findViewById(R.id.liLaExternal).getVisibility());
    }
}
