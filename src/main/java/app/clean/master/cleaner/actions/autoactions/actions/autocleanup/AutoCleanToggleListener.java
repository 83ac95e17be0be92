/*
 * Reacts to the activation checkbox of AutoCleanUpActivity. It cancels any pending alarm, records
 * the new activated state in the activity's shared settings, shows or hides the restart button and
 * countdown, and then persists the settings. Checking the box schedules nothing; a new alarm waits
 * for the restart button.
 */
package app.clean.master.cleaner.actions.autoactions.actions.autocleanup;

import android.view.View;
import android.widget.CompoundButton;

import app.clean.master.cleaner.R;

/**
 * Handles the "Activate Auto Clean Up" checkbox. When checked, shows the
 * restart button and countdown. When unchecked, hides UI and cancels alarm.
 */
class AutoCleanToggleListener implements CompoundButton.OnCheckedChangeListener {
    final AutoCleanUpActivity activity;

    AutoCleanToggleListener(AutoCleanUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        this.activity.cancelAlarm();
        if (isChecked) {
            this.activity.settings.setAutoCleanUpActivatedState(true);
            this.activity.restartButton.setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.tvNextTime).setVisibility(View.VISIBLE);
        } else {
            this.activity.settings.setAutoCleanUpActivatedState(false);
            // INVISIBLE keeps the button's layout space, while GONE collapses the countdown line.
            this.activity.restartButton.setVisibility(View.INVISIBLE);
            this.activity.findViewById(R.id.tvNextTime).setVisibility(View.GONE);
            this.activity.cancelAlarm();
        }
        this.activity.settings.saveSettings(this.activity.getActivity());
    }
}
