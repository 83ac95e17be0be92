/*
 * Settings screen with an interval spinner, a root checkbox and five action buttons. onCreate
 * loads a SettingsStore, then sets context, which the button and checkbox listeners later read
 * through the activity. The spinner's selected position is used directly as the stored widget
 * update interval. onPause writes it back only when it changed, and then tells every
 * OneClickWidget instance to refresh.
 */
package app.clean.master.cleaner.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.SettingsStore;
import app.clean.master.cleaner.utils.DisplayUtils;
import app.clean.master.cleaner.utils.PermissionHelper;
import app.clean.master.cleaner.utils.ViewAnimations;
import app.clean.master.cleaner.widget.OneClickWidget;

public class UserSettingsActivity extends Activity {

    /**
     * Package-private so that the listener classes in this package can use it as their context.
     */
    Context context;
    private SettingsStore settingsStore;
    private Spinner intervalSpinner;
    /**
     * Package-private because RootCheckListener unchecks it directly when no root indicators are
     * found.
     */
    CheckBox rootCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_settings);

        settingsStore = new SettingsStore();
        // Must run before setupIntervalSpinner, which reads the interval from this store.
        settingsStore.loadSettings(this);

        context = this;

        ViewAnimations.setupClickAnimation(this, findViewById(R.id.reLaTitle), this);

        setupIntervalSpinner();
        setupButtons();
        setupRootCheckBox();

    }

    private void setupRootCheckBox() {
        rootCheckBox = (CheckBox) findViewById(R.id.cbRootEnabled);
        // The box is made visible only when root indicators exist; otherwise it keeps the
        // visibility set by the layout.
        if (DisplayUtils.hasRootIndicators())
            rootCheckBox.setVisibility(View.VISIBLE);

        // The saved state is applied before the listener is attached, so restoring it does not
        // trigger a root check or a save.
        rootCheckBox.setChecked(DisplayUtils.isRootedSaved(context));
        rootCheckBox.setOnCheckedChangeListener(new RootCheckListener(this));
    }

    /**
     * Each button gets its own listener class holding this activity.
     */
    private void setupButtons() {
        ((Button) findViewById(R.id.btnShowHelp)).setOnClickListener(new ShowHelpListener(this));
        ((Button) findViewById(R.id.btnOneTouchSettings)).setOnClickListener(new OneClickSettingsListener(this));
        ((Button) findViewById(R.id.btnCreateShortcut)).setOnClickListener(new CreateShortcutListener(this));
        ((Button) findViewById(R.id.btnResetKilledAppsCounter)).setOnClickListener(new ResetKilledCounterListener(this));
        ((Button) findViewById(R.id.btnResetHighestRamEver)).setOnClickListener(new ResetHighestRamListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The status bar colour is applied again on every resume.
        ViewAnimations.setStatusBarColor(this, getResources().getColor(R.color.blue_grey_dark));
    }

    @Override
    protected void onPause() {

        // The interval is stored as a spinner index. For example, picking the third entry stores
        // 2, whatever minutes that entry shows.
        if (settingsStore.getWidgetUpdateInterval() != intervalSpinner.getSelectedItemPosition()) {
            settingsStore.setWidgetUpdateInterval(intervalSpinner.getSelectedItemPosition());
            settingsStore.saveSettings(this);

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
            ComponentName thisWidget = new ComponentName(getApplicationContext(), OneClickWidget.class);
            // Every placed OneClickWidget id is collected so the broadcast can cover all of them
            // at once.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

            // An explicit broadcast to OneClickWidget with configurationChangedAction, carrying
            // the ids in the standard EXTRA_APPWIDGET_IDS extra.
            Intent updateIntent = new Intent(this, OneClickWidget.class);
            updateIntent.setAction(OneClickWidget.configurationChangedAction);
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            getApplicationContext().sendBroadcast(updateIntent);
        }

        // The super call comes last, after the settings have been saved and the broadcast sent.
        super.onPause();
    }

    private void setupIntervalSpinner() {
        intervalSpinner = (Spinner) findViewById(R.id.spinWidgetUpdateInterval);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.spinner_minutes_widget, android.R.layout.simple_spinner_dropdown_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

// Apply the adapter to the spinner
        intervalSpinner.setAdapter(adapter);
        // The stored value is used as the selection position, which works only if it falls within
        // the array's index range.
        intervalSpinner.setSelection(settingsStore.getWidgetUpdateInterval());
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are forwarded unchanged to the shared helper, as in MainActivity.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
