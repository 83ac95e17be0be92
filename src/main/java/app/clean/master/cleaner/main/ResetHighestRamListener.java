/*
 * Click handler that sets the stored UsageStats rating to 1, saves it with save(false), and
 * confirms with a long "done" toast.
 */
package app.clean.master.cleaner.main;

import android.view.View;
import android.widget.Toast;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.UsageStats;

class ResetHighestRamListener implements View.OnClickListener {
    final UserSettingsActivity activity;

    ResetHighestRamListener(UserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A new UsageStats is built from the context for each click rather than sharing
        // MainActivity's instance.
        UsageStats usageStats = new UsageStats(activity.context);
        usageStats.setRating(1);
        usageStats.save(false);
        Toast.makeText(activity.context, activity.context.getString(R.string.done), Toast.LENGTH_LONG).show();
    }
}
