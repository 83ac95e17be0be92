/*
 * Builds the battery card and plays a stepped fill animation on it. bind stores the context, reads
 * the current battery broadcast, fills the voltage, temperature and last-charged texts, and then
 * hides them. showBatteryLevel posts one BatteryLevelNRunnable per step the level has passed. Each
 * step swaps the icon and calls back into showLevelIfAtMost with a higher threshold. The first
 * step whose threshold reaches the real level prints it and posts ShowTempVoltRunnable and
 * ShowLastChargedRunnable to reveal the other texts. The fields are package-private because those
 * runnables read and write them directly.
 */
package app.clean.master.cleaner.main.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.UsageStats;
import app.clean.master.cleaner.utils.ViewAnimations;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BatteryCard {

    /**
     * Package-private so the posted runnables in this package can change the icon and texts while
     * the animation runs.
     */
    ImageView batteryIcon;
    TextView stateText, temperatureText, voltageText, lastChargedText;
    Context context;

    /**
     * Created in showBatteryLevel and shared by every delayed post the animation makes, including
     * those made from showLevelIfAtMost.
     */
    private Handler handler;
    private Button statsButton;

    /**
     * The context must be stored before bindViews runs, because bindViews reads it to register for
     * the battery broadcast and to load resources.
     */
    public void bind(Context context, RelativeLayout parentView) {
        this.context = context;
        bindViews(parentView);
        bindStatsButton(context, parentView);
    }

    private void bindStatsButton(Context context, RelativeLayout parentView) {
        statsButton = (Button) parentView.findViewById(R.id.btnOpenAppBatteryStats);
        statsButton.setOnClickListener(new BatteryStatsClickListener(this, context));
    }

    public void bindViews(RelativeLayout parentView) {
        this.temperatureText = (TextView) parentView.findViewById(R.id.tvCurrentBatteryTemperatureText2);
        this.voltageText = (TextView) parentView.findViewById(R.id.tvCurrentBatteryVoltText);
        this.lastChargedText = (TextView) parentView.findViewById(R.id.tvLastTimeChargedText);
        this.stateText = (TextView) parentView.findViewById(R.id.tvCurrentBatteryStateText);
        this.batteryIcon = (ImageView) parentView.findViewById(R.id.ivBatteryIcon);

        // Registering with a null receiver only returns the last sticky ACTION_BATTERY_CHANGED
        // intent; no receiver stays registered.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // The level is scaled to a 0..100 range with integer division, for example level 45 of
        // scale 50 gives 90. The default scale of 100 applies when the extra is missing.
        int percentage = level * 100 / scale;

        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        int voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

        voltageText.setText(voltage + " mV");
        // The temperature extra is in tenths of a degree and is cut by integer division, so 287 is
        // shown as 28 °C.
        temperatureText.setText(temperature / 10 + " \u00b0C");

        showBatteryLevel(percentage, status);
        showLastCharged();
    }

    private void showBatteryLevel(int percentage, int status) {
        // The handler must exist before showLevelIfAtMost is called below, because a level of 5 or
        // less posts the reveal runnables at once.
        handler = new Handler();
        batteryIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_battery_0));
        stateText.setVisibility(View.INVISIBLE);
        temperatureText.setVisibility(View.INVISIBLE);
        voltageText.setVisibility(View.INVISIBLE);
        lastChargedText.setVisibility(View.INVISIBLE);
        // Step zero: threshold 5 reveals the real value now for levels 0 to 5; otherwise "0%" is a
        // placeholder until a later step.
        boolean shown = showLevelIfAtMost(percentage, status, 5);
        if (!shown)
            stateText.setText("0%");
        // Each step is posted only when the level is above its start value, so the animation stops
        // at the first step whose threshold covers the level. For example, at 55 the steps at 600,
        // 700 and 750 ms run, and the 750 ms step (threshold 60) prints "55% (...)".
        if (percentage > 5)
            handler.postDelayed(new BatteryLevel5Runnable(this, percentage, status), 600);
        if (percentage > 20)
            handler.postDelayed(new BatteryLevel20Runnable(this, percentage, status), 700);
        if (percentage > 50)
            handler.postDelayed(new BatteryLevel50Runnable(this, percentage, status), 750);
        if (percentage > 60)
            handler.postDelayed(new BatteryLevel60Runnable(this, percentage, status), 850);
        if (percentage > 80)
            handler.postDelayed(new BatteryLevel80Runnable(this, percentage, status), 1000);
    }

    /**
     * Returns true once it has written the real "N% (status)" text and scheduled the
     * temperature/voltage reveal at +300 ms and the last-charged reveal at +600 ms. A level equal
     * to the threshold counts as reached.
     */
    final boolean showLevelIfAtMost(int percentage, int status, int threshold) {
        boolean shown = false;
        if (threshold >= percentage) {
            ViewAnimations.fadeInOutOnce(context, stateText);
            stateText.setVisibility(View.VISIBLE);
            stateText.setText(String.valueOf(percentage) + "% (" + statusText(status) + ")");
            Runnable showTempVoltRunnable = new ShowTempVoltRunnable(this);
            Runnable showLastChargedRunnable = new ShowLastChargedRunnable(this);
            handler.postDelayed(showTempVoltRunnable, 300);
            handler.postDelayed(showLastChargedRunnable, 600);
            shown = true;
        }
        return shown;
    }

    /**
     * Formats the stored last-charged time as abbreviated weekday, two-digit day and abbreviated
     * month, in the default locale. statusText writes that time only when it runs, which happens
     * before this method for levels of 5 or less and later, in a posted step, for higher levels.
     */
    private void showLastCharged() {
        UsageStats usageStats = new UsageStats(context);
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(usageStats.getLastChargedTime());
        SimpleDateFormat formatter = new SimpleDateFormat("EEE dd MMM");
        lastChargedText.setText(formatter.format(calendar.getTime()));
    }

    /**
     * Maps a BatteryManager status to a string resource; any value not listed, including the -1
     * default, gives the unknown text. The charging case also records the current time as the
     * last-charged time.
     */
    private String statusText(int statusInt) {
        String str;
        switch (statusInt) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                UsageStats usageStats = new UsageStats(context);
                usageStats.setLastChargedTime(System.currentTimeMillis());
                usageStats.save(true);
                str = context.getString(R.string.battery_status_charging);
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                str = context.getString(R.string.battery_status_discharging);
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                str = context.getString(R.string.battery_status_not_charging);
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                str = context.getString(R.string.battery_status_full);
                break;
            default:
                str = context.getString(R.string.battery_status_unknown);
        }
        return str;
    }
}
