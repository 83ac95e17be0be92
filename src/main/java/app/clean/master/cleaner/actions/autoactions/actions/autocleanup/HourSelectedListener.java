/*
 * Writes the hour spinner's selected position, not the parsed hour value, into the activity's
 * shared settings as soon as it changes. hasSettingsChanged and getSavedInterval later read that
 * position.
 */
package app.clean.master.cleaner.actions.autoactions.actions.autocleanup;

import android.view.View;
import android.widget.AdapterView;

/**
 * When hours spinner changes, save the new hour value.
 */
class HourSelectedListener implements AdapterView.OnItemSelectedListener {
    final AutoCleanUpActivity activity;

    HourSelectedListener(AutoCleanUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int selectedHour, long id) {
        this.activity.settings.setValueSpinHours(selectedHour);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
