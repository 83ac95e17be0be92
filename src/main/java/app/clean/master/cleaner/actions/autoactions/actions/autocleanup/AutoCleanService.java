package app.clean.master.cleaner.actions.autoactions.actions.autocleanup;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.notification.NotificationHelper;
import app.clean.master.cleaner.settings.PersistedAppLists;
import app.clean.master.cleaner.settings.SettingsStore;
import app.clean.master.cleaner.settings.UsageStats;
import app.clean.master.cleaner.utils.ProcessCleaner;
import app.clean.master.cleaner.utils.SizeFormatter;
import app.clean.master.cleaner.widget.OneClickWidgetService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Worker service that actually performs the auto-cleanup when the alarm fires.
 */
public class AutoCleanService extends Service {

    private SettingsStore settings;
    private final IBinder binder = new ServiceBinder(this);

    /**
     * Called when started by AlarmManager or widget.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Load settings fresh each time
        this.settings = new SettingsStore();
        this.settings.loadSettings(this);

        // Stays 0 when the intent is null, which is what the system passes when it restarts this
        // service after a kill; no cleanup runs in that case.
        int result = 0;
        if (intent != null) {
            // Only the widget button sends the widget-update action; any other non-null intent,
            // including the alarm's, is treated as a scheduled run.
            if (intent.getAction() != null && "android.appwidget.action.APPWIDGET_UPDATE".equals(intent.getAction())) {
                runAutoClean(true); // Triggered by widget button
                result = super.onStartCommand(intent, flags, startId);
                return result;
            }
            runAutoClean(false);
            result = super.onStartCommand(intent, flags, startId);
        }
        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    /**
     * Execute cleanup: kill background apps and/or clear cache,
     * then show a notification with memory freed. Updates usage stats.
     */
    public void runAutoClean(boolean triggeredByWidget) {
        // Sampled before killing apps so that the difference after the kills gives the memory
        // freed.
        long memBefore = SizeFormatter.getAvailableMemory(this);
        String report = "1.0";

        if (this.settings.isAutoCleanEndAppsChecked()) {
            ArrayList killedApps = ProcessCleaner.killBackgroundApps(
                    this, this.settings.isAutoCleanUseWhitelistChecked(), null);

            HashMap<String, Integer> counts = PersistedAppLists.loadKilledCounts(getBaseContext());
            PersistedAppLists.incrementAll(counts, killedApps);
            PersistedAppLists.saveKilledCounts(counts, getBaseContext());

            // memBefore now holds the freed amount, not a reading. Example: 300 MB free before and
            // 420 MB after leaves 120 MB. If apps are not ended, it keeps the raw reading, so the
            // stats below add it only when apps were ended.
            memBefore = SizeFormatter.getAvailableMemory(this) - memBefore;
            report = "" + killedApps.size() + " " + getString(R.string.apps_closed) + "\n"
                    + getString(R.string.new_free_memory) + ": " + SizeFormatter.formatBytes(memBefore) + ". ";

            if (this.settings.isShowToast()) {
                NotificationHelper.showNotification(this, 69, report);
            }
        }

        if (this.settings.isAutoCleanCleanCacheChecked()) {
            if (this.settings.isAutoCleanEndAppsChecked()) {
                // Separates the cache line from the app report only when an app report was
                // written.
                report += "\n";
            }
            report += getString(R.string.cleared_cache) + ": " + ProcessCleaner.freeCache(this);
        }

        UsageStats stats = new UsageStats(this);
        // Widget runs skip this counter; only alarm or activity starts bump it by one.
        if (!triggeredByWidget) {
            stats.setAutoCleanRuns(stats.getAutoCleanRuns() + 1);
        }
        // The setter names are crossed: the byte total goes into the count field and the run count
        // goes into the bytes field.
        stats.setFreedMemory((this.settings.isAutoCleanEndAppsChecked() ? memBefore : 0) + stats.getFreedMemory());
        stats.save(true);

        if (triggeredByWidget) {
            // Update widget to reflect cleaned state
            ComponentName widget = new ComponentName(getApplicationContext(), OneClickWidgetService.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(getApplicationContext());
            int[] widgetIds = manager.getAppWidgetIds(widget);
            for (int id : widgetIds) {
                // Each widget gets a fresh default layout, which resets any state it was showing.
                RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_layout);
                manager.updateAppWidget(id, views);
            }
            // Only widget runs stop the service here; alarm-started runs leave it running.
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
