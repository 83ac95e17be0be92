/*
 * Stop button handler, wired only on filterMode 3 rows. It asks ProcessCleaner to kill the
 * package's process and shows a toast with the outcome. Only on success does it increment that
 * package's persisted kill count.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.PersistedAppLists;
import app.clean.master.cleaner.utils.ProcessCleaner;
import app.clean.master.cleaner.utils.ViewAnimations;

import java.util.HashMap;

class StopAppClickListener implements View.OnClickListener {
    final Context context;
    final AppInfo appEntry;

    StopAppClickListener(Context context, AppInfo appEntry) {
        this.context = context;
        this.appEntry = appEntry;
    }

    @Override
    public void onClick(View v) {
        ViewAnimations.fadeAlpha(context, v, true);
        if (ProcessCleaner.killProcess(context, appEntry.getPackageName())) {
            Toast.makeText(context, context.getResources().getString(R.string.killed), Toast.LENGTH_LONG).show();
            // The whole count map is loaded, changed in memory and written back, so the save must
            // follow the increment or the new count is lost; a failed kill leaves the counts
            // untouched.
            HashMap<String, Integer> killedApps = PersistedAppLists.loadKilledCounts(context);
            PersistedAppLists.incrementCount(killedApps, appEntry.getPackageName());
            PersistedAppLists.saveKilledCounts(killedApps, context);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.not_killed), Toast.LENGTH_LONG).show();
        }
    }
}
