/*
 * Small variant of the tap, alarm and refresh flow, using widget_layout_small and
 * OneClickWidgetSmallService. A tap cleans memory and calls onUpdate with updating set, which runs
 * WidgetRefresher with type 3. The alarm's update broadcast writes the percentage at once.
 * onUpdate attaches only the tap action, with no handler to open MainActivity, and onDeleted
 * cancels the alarm.
 */
package app.clean.master.cleaner.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.SettingsStore;
import app.clean.master.cleaner.utils.ProcessCleaner;
import app.clean.master.cleaner.utils.SizeFormatter;

public class OneClickWidgetSmall extends AppWidgetProvider {
    public static String updateAction = "update";
    public static String configurationChangedAction = "configuration changed";
    /**
     * Set only while onReceive handles a tap, and read by onUpdate to choose the delayed refresh
     * over the immediate text.
     */
    private static boolean updating = false;

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class routes standard widget broadcasts to onUpdate first, so they arrive there
        // with updating clear.
        super.onReceive(context, intent);
        AlarmManager alarmManager;
        if (intent.getAction() == updateAction) {
            updating = true;
            SettingsStore settingsStore = new SettingsStore();
            settingsStore.loadSettings(context);
            ProcessCleaner.cleanMemoryWithReport(context.getApplicationContext(), 1, settingsStore.isUseWhitelistChecked());
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            // These are the IDs stored on the tap intent by onUpdate.
            int[] widgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            onUpdate(context, widgetManager, widgetIds);
        } else if (intent.getAction() != AppWidgetManager.ACTION_APPWIDGET_UPDATE
                && intent.getAction() != AppWidgetManager.ACTION_APPWIDGET_DELETED
                && intent.getAction() != AppWidgetManager.ACTION_APPWIDGET_DISABLED) {
            // Reached by any action except the tap and the update, deleted and disabled
            // broadcasts, so the service's own update broadcast does not re-arm the alarm.
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // A start time of 0 on the elapsed-realtime clock is in the past, so the service runs
            // immediately and then every getUpdateInterval ms. An equal PendingIntent replaces the
            // earlier alarm.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, 0, getUpdateInterval(context), PendingIntent.getService(context, 0, new Intent(context.getApplicationContext(), OneClickWidgetSmallService.class), 0));
        }
        updating = false;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        RemoteViews views = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.widget_layout_small);

        if (updating) {
            refreshWidget(views, appWidgetManager, appWidgetIds, context);
        }

        Intent tapIntent = new Intent(context, OneClickWidgetSmall.class);
        tapIntent.setAction(updateAction);
        tapIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        // FLAG_UPDATE_CURRENT keeps one tap PendingIntent under request code 123 and refreshes its
        // ID extra.
        PendingIntent updatePendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 123, tapIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.liLaWidgetButtonSmall, updatePendingIntent);

        // During a tap this is skipped, and UpdatePercentageTask writes the text DELAY ms later
        // instead.
        if (!updating)
            views.setTextViewText(R.id.tvWidgetPercentageSmall, SizeFormatter.getFreeMemoryPercentage(context) + "%");

        // The delayed tasks change and push this same views object, so the tap handler set above
        // is kept in their updates.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    private void refreshWidget(RemoteViews views, AppWidgetManager appWidgetManager, int[] appWidgetIds, final Context context) {
        WidgetRefresher.startRefresh(views, appWidgetManager, appWidgetIds, context, 3);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Same request code 0 and service Intent as in onReceive, so this matches the alarm's
        // PendingIntent and cancel stops it.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context.getApplicationContext(), OneClickWidgetSmallService.class), 0);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Example: index 2 gives 15 * 60 * 1000 = 900000 ms. Index 3 has no case, so it takes the
     * default of 1800000 ms, which is 30 minutes, as any unknown value does.
     */
    public long getUpdateInterval(Context context) {
        long updateInterval;
        SettingsStore settingsStore = new SettingsStore();
        settingsStore.loadSettings(context);
        switch (settingsStore.getWidgetUpdateInterval()) {
            case 0:
                updateInterval = 60 * 1000;
                break;
            case 1:
                updateInterval = 5 * 60 * 1000;
                break;
            case 2:
                updateInterval = 15 * 60 * 1000;
                break;
            case 4:
                updateInterval = 45 * 60 * 1000;
                break;
            case 5:
                updateInterval = 60 * 60 * 1000;
                break;
            default:
                updateInterval = 30 * 60 * 1000;
        }
        return updateInterval;
    }
}
