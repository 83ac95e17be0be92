/*
 * Click handler that clears the killed-apps counter by deleting the stpdapps.s file from both the
 * internal data directory and the external app directory, then shows a long confirmation toast.
 */
package app.clean.master.cleaner.main;

import android.view.View;
import android.widget.Toast;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.SettingsStore;

import java.io.File;

class ResetKilledCounterListener implements View.OnClickListener {
    final UserSettingsActivity activity;

    ResetKilledCounterListener(UserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // PersistedAppLists reads and writes the internal copy of this file; once it is gone,
        // loadKilledCounts hits FileNotFoundException and returns an empty map.
        File internalFile = new File(SettingsStore.getDataDir(activity.context) + "/stpdapps.s");
        File externalFile = new File(SettingsStore.getExternalAppDir(activity.context) + "/stpdapps.s");

        if (internalFile.exists()) {
            internalFile.delete();
        }

        if (externalFile.exists()) {
            externalFile.delete();
        }

        // The toast is shown whether or not either file existed or was deleted.
        Toast.makeText(activity.context, activity.context.getString(R.string.reset_killed_apps_counter_done), Toast.LENGTH_LONG).show();
    }
}
