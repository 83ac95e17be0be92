/*
 * Handles the end-apps button. It measures available memory before and after asking ProcessCleaner
 * to kill processes, then reports how many were closed and how much memory was gained in the
 * host's end-apps panel. It also refreshes the running-process count and adds the gain to a
 * freed-memory total kept in UsageStats. A tap on the panel hides it again through
 * EndAppsResultHideListener.
 */
package app.clean.master.cleaner.actions;

import android.view.View;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.UsageStats;
import app.clean.master.cleaner.utils.ProcessCleaner;
import app.clean.master.cleaner.utils.SizeFormatter;
import app.clean.master.cleaner.utils.ViewAnimations;

class EndAppsListener implements View.OnClickListener {
    final CleanUpActivity activity;

    EndAppsListener(CleanUpActivity activity) {
        this.activity  = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideResults();

        long memoryBefore = SizeFormatter.getAvailableMemory(activity.getBaseContext());
        int closedCount = ProcessCleaner.killProcesses(activity.getBaseContext(), false, null).size();
        // Freed memory is the difference in available memory. For example, 800 MB before and 950
        // MB after gives 150 MB. The result is zero or negative whenever available memory did not
        // rise.
        long freed = SizeFormatter.getAvailableMemory(activity.getBaseContext()) - memoryBefore;
        String freedText = SizeFormatter.formatBytes(freed);
        activity.runningProcessesText.setText(activity.getString(R.string.running_background_processes) +
                ": " +
                ProcessCleaner.getRunningProcessCount(activity.getBaseContext()));
        // If no processes were closed, the all-done message is shown. Otherwise the text gives the
        // closed count and, on a second line, the formatted memory gain.
        if (closedCount == 0) {
            activity.endAppsResultText.setText(activity.getString(R.string.all_done));
        } else {
            activity.endAppsResultText.setText(closedCount + " " + activity.getString(R.string.apps_closed) + "\n" + activity.getString(R.string.new_free_memory) + ": " + freedText + ".");
        }
        activity.endAppsResultLayout.setOnClickListener(new EndAppsResultHideListener(this));
        ViewAnimations.fadeAndSetVisibility(activity.context, activity.endAppsResultLayout, true, View.GONE);
        UsageStats stats = new UsageStats(activity.getActivity());
        // Reads the stored total, adds this run's gain and saves it, so the total accumulates
        // across clicks.
        stats.setFreedMemory(freed + stats.getFreedMemory());
        stats.save(true);

        if(activity.interstitialAd.isLoaded())
            activity.interstitialAd.show();
    }
}
