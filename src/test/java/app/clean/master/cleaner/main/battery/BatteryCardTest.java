/*
 * Tests the battery panel that opens from btnBatteryStats on MainActivity. The helpers set up
 * device state first: stickyBattery sends a sticky ACTION_BATTERY_CHANGED whose extras the panel
 * reads, and storeLastCharged writes the last-charged time into UsageStats. launch builds
 * MainActivity and openBattery clicks the panel open, each idling the main looper long enough for
 * posted work to finish; text reads a TextView by id. Expected dates come from day(), so the panel
 * must format them with the same pattern in the default locale.
 */
package app.clean.master.cleaner.main.battery;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.view.MotionEvent;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.main.MainActivity;
import app.clean.master.cleaner.settings.UsageStats;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The battery view (btnBatteryStats) reads the sticky battery broadcast; BatteryChargeReceiver
 * records when the charger was last connected.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryCardTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * A week before the test run, far enough back that this date and today's date always format
     * differently.
     */
    final long weekAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7);
    Activity activity;

    void stickyBattery(int level, int scale, int status) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, scale);
        battery.putExtra(BatteryManager.EXTRA_STATUS, status);
        // BatteryManager gives temperature in tenths of a degree and voltage in millivolts; 315
        // tenths is shown below as "31 °C", so the tenths are dropped rather than rounded up to
        // 32.
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, 315);
        battery.putExtra(BatteryManager.EXTRA_VOLTAGE, 3900);
        // Being sticky, the Intent is still handed to a receiver that registers later, so the
        // panel sees the newest values when it opens.
        app.sendStickyBroadcast(battery);
    }

    void storeLastCharged(long millis) {
        UsageStats stats = new UsageStats(app);
        stats.setLastChargedTime(millis);
        stats.save(false);
    }

    void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second of looper time lets the home screen's posted startup work finish before any
        // click.
        idle(1000);
    }

    void openBattery() {
        activity.findViewById(R.id.btnBatteryStats).performClick();
        // Two seconds covers the panel opening, after which its text views hold the broadcast
        // figures.
        idle(2000);
    }

    void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String day(long millis) {
        // Uses the JVM's default locale and time zone, as the panel's own date text must for the
        // comparisons to match.
        return new SimpleDateFormat("EEE dd MMM").format(new Date(millis));
    }

    @Test
    public void batteryViewShowsBroadcastFiguresAndWhenTheChargerWasConnected() throws Exception {
        // Starts from a week-old date, so seeing today's date afterwards proves the receiver
        // overwrote it.
        storeLastCharged(weekAgo);
        // Robolectric does not register manifest receivers here: deliver to the ones the manifest
        // declares for the broadcast.
        Intent plugged = new Intent(Intent.ACTION_POWER_CONNECTED).setPackage(app.getPackageName());
        // Each declared receiver is created by reflection through its no-argument constructor and
        // called directly with the application context and the Intent.
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(plugged, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(app, plugged);
        }
        stickyBattery(45, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
        launch();
        openBattery();
        // 45 on a scale of 100 gives 45%, followed by the status text in parentheses.
        assertEquals("45% (Discharging)", text(R.id.tvCurrentBatteryStateText));
        assertEquals("31 \u00b0C", text(R.id.tvCurrentBatteryTemperatureText2));
        assertEquals("3900 mV", text(R.id.tvCurrentBatteryVoltText));
        assertEquals(day(System.currentTimeMillis()), text(R.id.tvLastTimeChargedText));
    }

    @Test
    public void levelIsScaledAndEachStepEndsOnItsOwnTextAndStatus() {
        launch();
        int[][] cases = {{3, 100, BatteryManager.BATTERY_STATUS_NOT_CHARGING}, {50, 100, BatteryManager.BATTERY_STATUS_FULL},
                {45, 50, BatteryManager.BATTERY_STATUS_UNKNOWN}};
        String[] expected = {"3% (Not charging)", "50% (Full)", "90% (Unknown)"};
        for (int i = 0; i < cases.length; i++) {
            stickyBattery(cases[i][0], cases[i][1], cases[i][2]);
            openBattery();
            assertEquals(expected[i], text(R.id.tvCurrentBatteryStateText));
            // The panel is closed and the looper idled after each case, so every openBattery
            // starts from the home screen and reads the newest sticky broadcast.
            activity.findViewById(R.id.btnClose).performClick();
            idle(1000);
        }
    }

    @Test
    public void lastChargedDateIsNotMovedByABoost() {
        storeLastCharged(weekAgo);
        stickyBattery(45, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
        launch();
        // Only a touch-down is dispatched here; the following 3.5 seconds of looper time and the
        // close click run whatever it starts.
        activity.findViewById(R.id.btnOneClick).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(3500);
        activity.findViewById(R.id.btnClose).performClick();
        idle(1000);
        openBattery();
        // The stored week-old date must survive the boost, so a boost must not write a new charge
        // time.
        assertEquals(day(weekAgo), text(R.id.tvLastTimeChargedText));
    }
}
