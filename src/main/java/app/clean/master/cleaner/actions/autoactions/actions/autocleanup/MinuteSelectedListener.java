/*
 * Writes the minute spinner's selected position into the activity's shared settings on each
 * change. getSavedInterval turns it back into minutes by reading the item at that position, and
 * onNothingSelected leaves settings unchanged.
 */
package app.clean.master.cleaner.actions.autoactions.actions.autocleanup;

import android.view.View;
import android.widget.AdapterView;

/**
 * When minutes spinner changes, save the new minute value.
 */
class MinuteSelectedListener implements AdapterView.OnItemSelectedListener {
    final AutoCleanUpActivity activity;

    MinuteSelectedListener(AutoCleanUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int selectedMinute, long id) {
        this.activity.settings.setValueSpinMinutes(selectedMinute);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
