package app.clean.master.cleaner.actions.autoactions.actions.autocleanup;

import android.content.Intent;
import android.view.View;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.ViewAnimations;

/**
 * "Restart" button handler: saves all settings, cancels any existing alarm,
 * schedules a new one, and starts the AutoCleanService. Animates the button and countdown.
 */
class StartCleanClickListener implements View.OnClickListener {
    final AutoCleanUpActivity activity;

    StartCleanClickListener(AutoCleanUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View btnStartClean) {
        this.activity.saveSettings();
        this.activity.settings.saveSettings(this.activity.getActivity());
        this.activity.cancelAlarm();
        this.activity.scheduleAlarm(); // Start new repeating alarm
        // Starts an immediate non-widget run in addition to the scheduled one.
        this.activity.startService(
                new Intent(this.activity.getActivity(), AutoCleanService.class));
        ViewAnimations.fadeAlpha(this.activity.context, btnStartClean, true);
        ViewAnimations.fadeAlpha(this.activity.context,
                this.activity.findViewById(R.id.tvNextTime), true);
    }
}
