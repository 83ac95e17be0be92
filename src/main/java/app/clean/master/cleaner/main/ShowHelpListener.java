package app.clean.master.cleaner.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Sets the firstStart preference back, so OneClickPanel.shouldShowHelp shows the help screen at
 * the home screen's next start.
 */
class ShowHelpListener implements View.OnClickListener {
    final UserSettingsActivity activity;

    ShowHelpListener(UserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The file name and key must match the ones the home screen reads, or the flag is never
        // seen.
        SharedPreferences.Editor editor = activity.context.getSharedPreferences("AshPreferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("firstStart", true);
        // commit writes synchronously, so the flag is stored before the click returns.
        editor.commit();
    }
}
