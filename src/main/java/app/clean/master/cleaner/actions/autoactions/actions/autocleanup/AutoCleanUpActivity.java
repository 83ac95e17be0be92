/*
 * Lets the user set how often the periodic cleanup runs and what it does, and schedules
 * AutoCleanService with a repeating AlarmManager alarm. onCreate loads one SettingsStore and
 * snapshots its spinner positions and first-run time. onResume binds the views and listeners. The
 * spinner listeners write into that store at once, while checkbox states stay in the views until
 * saveSettings copies them. The restart button saves, cancels and reschedules, and so does onPause
 * when hasSettingsChanged finds a difference. initViews must have run before these, since they
 * read the spinners and checkboxes.
 */
package app.clean.master.cleaner.actions.autoactions.actions.autocleanup;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.SettingsStore;
import app.clean.master.cleaner.utils.ViewAnimations;

import com.google.android.gms.ads.AdRequest;

/**
 * Configuration screen for the periodic auto-cleanup alarm.
 * User sets: repeat interval (hours/minutes), what to clean (cache, apps, browser),
 * whether to use whitelist, and show toast. "Restart" schedules the AlarmManager.
 */
public class AutoCleanUpActivity extends Activity {

    // Stored so we can detect if anything changed on pause
    private SettingsStore savedSettings;
    /**
     * Spinner positions, not hour or minute counts, captured in onCreate. savedSettings refers to
     * the same live object, so these primitives and savedTime are what hasSettingsChanged compares
     * against.
     */
    private int savedHour = 0;
    private int savedMinute = 0;
    private boolean savedEnabled = false;
    private long savedTime;

    private PendingIntent alarmIntent;
    private AlarmManager alarmManager;
    private CheckBox endAppsBox;
    private CheckBox cleanCacheBox;
    private CheckBox deleteBrowserBox;
    private CheckBox activateBox;
    private CheckBox useWhitelistBox;
    private CheckBox showToastBox;
    /**
     * Package-visible so AutoCleanToggleListener can show or hide it.
     */
    Button restartButton;
    private Button manageWhitelistButton;
    private Spinner hourSpinner;
    private Spinner minuteSpinner;
    /**
     * Set to this activity in onCreate; the click listeners use it to build intents and start
     * activities.
     */
    Context context;
    /**
     * The one settings instance shared with the spinner, toggle and restart listeners. Changes
     * reach storage only through its saveSettings call.
     */
    SettingsStore settings;
    private TextView infoText;
    /**
     * Created and loaded in onCreate; AdReloadListener loads another after each close.
     */
    com.google.android.gms.ads.InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.auto_clean_up);
        this.context = this;
        this.settings = new SettingsStore();
        this.settings.loadSettings(this);

        // Snapshot current settings to detect changes at pause time
        this.savedSettings = this.settings;
        this.savedHour = this.settings.getValueSpinHours();
        this.savedMinute = this.settings.getValueSpinMinutes();
        this.savedEnabled = this.settings.isAutoCleanUpActivated();
        this.savedTime = this.settings.getFirstTimeAutoClean();

        this.interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        this.interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        this.interstitialAd.setAdListener(new AdReloadListener(this));
        loadAd();
    }

    /**
     * Loads/reloads the ad.
     */
    final void loadAd() {
        // Package-visible so AdReloadListener can call it; each call builds a new default request.
        AdRequest adRequest = new AdRequest.Builder().build();
        this.interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initViews runs on every resume, so views, adapters and listeners are bound again and the
        // checkboxes are reset from the in-memory settings, which onPause has just updated if
        // anything changed.
        initViews();
        ViewAnimations.setStatusBarColor(this, getResources().getColor(R.color.indigo_purple_primary));
        View titleBar = findViewById(R.id.reLaTitle);
        ViewAnimations.setupClickAnimation(this, titleBar, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // When paused, check if any setting was modified and persist changes
        if (hasSettingsChanged()) {
            // hasSettingsChanged must run before this, because saveSettings copies the checkbox
            // states into settings and would make them equal. If saveSettings clears the activated
            // flag, scheduleAlarm after cancelAlarm sets nothing, so the alarm stays off.
            saveSettings();
            settings.saveSettings(getActivity());
            cancelAlarm();
            scheduleAlarm();
        }
    }

    /**
     * Compare current settings and checkbox states against the snapshot from onCreate.
     */
    private boolean hasSettingsChanged() {
        // Spinner fields are compared with the onCreate snapshot because the spinner listeners
        // write into settings at once. Checkbox fields are compared with settings because only
        // saveSettings copies the views in. The activated flag is not compared, so toggling it
        // alone does not reschedule on pause.
        return this.settings.getValueSpinHours() != this.savedHour
                || this.settings.getValueSpinMinutes() != this.savedMinute
                || this.settings.isAutoCleanCleanCacheChecked() != this.cleanCacheBox.isChecked()
                || this.settings.isAutoCleanEndAppsChecked() != this.endAppsBox.isChecked()
                || this.settings.isAutoCleanDeleteBrowserFileChecked() != this.deleteBrowserBox.isChecked()
                || this.settings.isAutoCleanUseWhitelistChecked() != this.useWhitelistBox.isChecked()
                || this.settings.isShowToast() != this.showToastBox.isChecked()
                || this.settings.getFirstTimeAutoClean() != this.savedTime;
    }

    private void initViews() {
        this.hourSpinner = (Spinner) findViewById(R.id.spinnerHour);
        this.minuteSpinner = (Spinner) findViewById(R.id.spinnerMinute);
        ArrayAdapter<CharSequence> hourAdapter = ArrayAdapter.createFromResource(this, R.array.spinner_hours, android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<CharSequence> minuteAdapter = ArrayAdapter.createFromResource(this, R.array.spinner_minutes, android.R.layout.simple_spinner_dropdown_item);
        hourAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_white);
        minuteAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_white);

        // Default to 1 hour if not configured
        if (this.settings.getValueSpinHours() == 0 && this.settings.getValueSpinMinutes() == 0) {
            // This is position 1 of the hour list, set before the spinner selection below so the
            // spinner opens on it.
            this.settings.setValueSpinHours(1);
        }

        this.hourSpinner.setAdapter(hourAdapter);
        // Stored values are list positions, so they index the adapter directly.
        this.hourSpinner.setSelection(this.settings.getValueSpinHours());
        this.hourSpinner.setOnItemSelectedListener(new HourSelectedListener(this));

        this.minuteSpinner.setAdapter(minuteAdapter);
        this.minuteSpinner.setSelection(this.settings.getValueSpinMinutes());
        this.minuteSpinner.setOnItemSelectedListener(new MinuteSelectedListener(this));

        this.endAppsBox = (CheckBox) findViewById(R.id.cbEndApps);
        this.cleanCacheBox = (CheckBox) findViewById(R.id.cbCleanCache);
        this.activateBox = (CheckBox) findViewById(R.id.chkboxActivateAutoCleanUp);
        this.deleteBrowserBox = (CheckBox) findViewById(R.id.cbDeleteBrowserFiles);
        this.useWhitelistBox = (CheckBox) findViewById(R.id.cbUseWhitelist);
        this.showToastBox = (CheckBox) findViewById(R.id.chkboxShowToast);
        this.restartButton = (Button) findViewById(R.id.btnRestart);
        this.manageWhitelistButton = (Button) findViewById(R.id.btnManageWhitelistAutoClean);
        this.infoText = (TextView) findViewById(R.id.tvInfoDetails);

        this.endAppsBox.setChecked(this.settings.isAutoCleanEndAppsChecked());
        this.cleanCacheBox.setChecked(this.settings.isAutoCleanCleanCacheChecked());
        this.deleteBrowserBox.setChecked(this.settings.isAutoCleanDeleteBrowserFileChecked());
        this.useWhitelistBox.setChecked(this.settings.isAutoCleanUseWhitelistChecked());
        this.showToastBox.setChecked(this.settings.isShowToast());
        this.activateBox.setChecked(this.settings.isAutoCleanUpActivated());

        if (this.settings.isAutoCleanUpActivated()) {
            // An invisible restart button still takes up layout space.
            this.infoText.setVisibility(View.GONE);
        } else {
            this.restartButton.setVisibility(View.INVISIBLE);
        }

        this.activateBox.setOnCheckedChangeListener(new AutoCleanToggleListener(this));
        this.manageWhitelistButton.setOnClickListener(new WhitelistClickListener(this));
        this.restartButton.setOnClickListener(new StartCleanClickListener(this));

        // Calculate and display time until next cleanup
        long timeSinceFirstRun = System.currentTimeMillis() - this.settings.getFirstTimeAutoClean();
        // Elapsed time is folded into the current interval. Example: with a one-hour interval
        // (3,600,000 ms) and a first run 5,000,000 ms ago, 1,400,000 ms is left after the modulo,
        // so 2,200,000 ms, about 36 minutes, remain. With a zero interval the modulo is skipped
        // and the remainder is negative, which showNextTime hides once at least a minute has
        // passed.
        if (getSavedInterval() != 0) {
            timeSinceFirstRun %= getSavedInterval();
        }
        long remaining = getSavedInterval() - timeSinceFirstRun;
        showNextTime(remaining);
    }

    /**
     * Schedule a repeating alarm for the configured interval.
     */
    final void scheduleAlarm() {
        // Nothing is scheduled while deactivated or when both spinners give zero. Callers cancel
        // first, so either case leaves no alarm.
        if (this.settings.isAutoCleanUpActivated()) {
            long selectedInterval = getSelectedInterval();
            if (selectedInterval != 0) {
                // Create an intent that triggers AutoCleanService
                this.alarmIntent = PendingIntent.getService(
                        this, 0,
                        new Intent(this, AutoCleanService.class),
                        0);
                // RTC_WAKEUP uses wall-clock time and wakes the device, and the first run comes
                // one full interval from now rather than at once.
                this.alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                // setRepeating: fires repeatedly at the given interval
                this.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + selectedInterval,
                        selectedInterval, this.alarmIntent);
                // The start time is recorded here so that initViews can compute the countdown from
                // it on later visits.
                this.settings.setFirstTimeAutoClean(System.currentTimeMillis());
                showNextTime(getSelectedInterval());
            }
        }
    }

    /**
     * Display the countdown "Next auto clean in X hours, Y minutes".
     */
    private void showNextTime(long millis) {
        // Convert milliseconds to hours:minutes
        long totalMinutes = millis / 60000;
        // Example: 7,500,000 ms is 125 minutes, so 2 hours and 5 minutes, shown as 2:05 hours.
        // 2,700,000 ms is 45 minutes, shown as 45 minutes.
        long hours = totalMinutes / 60;
        long minutes = totalMinutes % 60;
        // Zero-pad minutes when hours are shown, else no prefix
        String paddedMinutes = (hours <= 0 || minutes >= 10 ? "" : "0") + minutes;

        // Integer division truncates toward zero, so a negative input of a minute or more makes
        // minutes or hours negative and hides the line; smaller negatives show as zero minutes.
        if (hours < 0 || minutes < 0) {
            findViewById(R.id.tvNextTime).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tvNextTime).setVisibility(View.VISIBLE);
            if (hours > 0) {
                ((TextView) findViewById(R.id.tvNextTime)).setText(
                        getString(R.string.next_time) + " " + hours + ":" + paddedMinutes + " " + getString(R.string.hours) + ".");
            } else {
                ((TextView) findViewById(R.id.tvNextTime)).setText(
                        getString(R.string.next_time) + " " + paddedMinutes + " " + getString(R.string.minutes) + ".");
            }
        }

        // An unchecked activation box hides the line whatever time was computed.
        if (!this.activateBox.isChecked()) {
            findViewById(R.id.tvNextTime).setVisibility(View.GONE);
        }
    }

    /**
     * Convert selected hour:minute spinners to milliseconds.
     * Hours * 3600000 + Minutes * 60000.
     */
    private long getSelectedInterval() {
        // This reads the spinners' current items as text, so each entry in both arrays must parse
        // as an integer or parseInt throws. Example: "3" and "15" give 10,800,000 + 900,000 =
        // 11,700,000 ms.
        long interval = 0;
        interval += Integer.parseInt(this.hourSpinner.getSelectedItem().toString()) * 3600000;
        return interval + (Integer.parseInt(this.minuteSpinner.getSelectedItem().toString()) * 60000);
    }

    /**
     * Cancel any active repeating alarm.
     */
    final void cancelAlarm() {
        // The intent is built again as scheduleAlarm builds it, so an alarm set by an earlier
        // instance of this activity is cancelled too.
        this.alarmIntent = PendingIntent.getService(this, 0, new Intent(this, AutoCleanService.class), 0);
        this.alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        this.alarmManager.cancel(this.alarmIntent);
    }

    /**
     * Save all setting values. Disables activation if nothing is selected
     * to clean or interval is zero.
     */
    final void saveSettings() {
        // This copies checkbox states into settings but does not persist them; both callers follow
        // with settings.saveSettings.
        this.settings.setAutoCleanCleanCacheChecked(this.cleanCacheBox.isChecked());
        this.settings.setAutoCleanEndAppsChecked(this.endAppsBox.isChecked());
        this.settings.setAutoCleanDeleteBrowserFileChecked(this.deleteBrowserBox.isChecked());
        this.settings.setAutoCleanUseWhitelistChecked(this.useWhitelistBox.isChecked());
        this.settings.setShowToast(this.showToastBox.isChecked());
        // If nothing selected or zero interval, deactivate auto cleanup
        if ((!this.cleanCacheBox.isChecked() && !this.endAppsBox.isChecked() && !this.deleteBrowserBox.isChecked())
                || (this.settings.getValueSpinMinutes() == 0 && this.settings.getValueSpinHours() == 0)) {
            // Only the flag is cleared here. The alarm itself is removed by the caller's
            // cancelAlarm, after which scheduleAlarm finds the flag off.
            this.settings.setAutoCleanUpActivated(false);
        }
    }

    /**
     * Returns this activity so the listeners can pass it wherever a Context or the activity is
     * needed.
     */
    public AutoCleanUpActivity getActivity() {
        return this;
    }

    /**
     * Parse the saved spinner selections back to milliseconds.
     */
    public long getSavedInterval() {
        // Unlike getSelectedInterval, this looks up the items at the positions stored in settings,
        // not the spinners' current selection. Example: if those items read "2" and "30", the
        // result is 7,200,000 + 1,800,000 = 9,000,000 ms.
        long interval = Integer.parseInt(
                this.hourSpinner.getItemAtPosition(this.settings.getValueSpinHours()).toString()) * 3600000;
        return interval + Integer.parseInt(
                this.minuteSpinner.getItemAtPosition(this.settings.getValueSpinMinutes()).toString()) * 60000;
    }
}
