/*
 * Click handler for a settings button that asks DisplayUtils to add a launcher shortcut, using the
 * settings activity's context.
 */
package app.clean.master.cleaner.main;

import android.view.View;

import app.clean.master.cleaner.utils.DisplayUtils;

class CreateShortcutListener implements View.OnClickListener {
    final UserSettingsActivity activity;

    CreateShortcutListener(UserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DisplayUtils.addLauncherShortcut(activity.context);
    }
}
