/*
 * Final step that KillAppClickListener posts 1200 ms after a confirmed kill. It removes the app
 * icon from layout with GONE, adds one to the persisted closed-apps total and saves it, and
 * broadcasts "update" so listeners refresh. It then adds one to this package's entry in the
 * persisted per-package kill counts.
 */
package app.clean.master.cleaner.main.battery;

import android.view.View;

import app.clean.master.cleaner.callbacks.ListenerHub;
import app.clean.master.cleaner.settings.PersistedAppLists;
import app.clean.master.cleaner.settings.UsageStats;
import app.clean.master.cleaner.utils.ViewAnimations;

import java.util.HashMap;

class KillAppRecordRunnable implements Runnable {
    final KillAppClickListener killAppClickListener;

    KillAppRecordRunnable(KillAppClickListener killAppClickListener) {
        this.killAppClickListener = killAppClickListener;
    }

    @Override
    public void run() {
        ViewAnimations.fadeAndSetVisibility(killAppClickListener.context, killAppClickListener.appIcon, false, View.GONE);
        UsageStats usageStats = new UsageStats(killAppClickListener.context);
        usageStats.setClosedApps(usageStats.getClosedApps() + 1);
        usageStats.save(true);
        // The broadcast comes after save, so a listener that reloads UsageStats in response can
        // see the new closed-apps total.
        ListenerHub.broadcast("update");
        // Load, increment and save happen in that order on a fresh map; another writer that saves
        // between these calls would have its change overwritten.
        HashMap<String, Integer> appsKilled = PersistedAppLists.loadKilledCounts(killAppClickListener.context);
        PersistedAppLists.incrementCount(appsKilled, killAppClickListener.appInfo.packageName);
        PersistedAppLists.saveKilledCounts(appsKilled, killAppClickListener.context);
    }
}
