/*
 * Small dark variant of the tap, alarm and refresh flow, using widget_layout_dark_small and
 * OneClickWidgetDarkSmallService. A tap cleans memory and calls onUpdate with updating set, which
 * runs WidgetRefresher with type 2. The alarm's update broadcast writes the percentage directly.
 * Unlike OneClickWidget and OneClickWidgetDark, onUpdate attaches only the tap action and no
 * handler to open MainActivity.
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

public class OneClickWidgetDarkSmall extends AppWidgetProvider {

    public static String updateAction = "update";
    public static String configurationChangedAction = "configuration changed";
    /**
     * True only during a tap's onReceive call. onUpdate checks it to choose between the delayed
     * refresh and the direct percentage write.
     */
    private static boolean updating = false;

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class sends the standard widget actions to onUpdate before the branches below
        // are checked.
        super.onReceive(context, intent);
        AlarmManager alarmManager;
        if (intent.getAction() == updateAction) {
            updating = true;
            SettingsStore settingsStore = new SettingsStore();
            settingsStore.loadSettings(context);
            ProcessCleaner.cleanMemoryWithReport(context.getApplicationContext(), 1, settingsStore.isUseWhitelistChecked());
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            // These are the IDs onUpdate put on the tap intent, so the refresh targets exactly
            // those widgets.
            int[] widgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            onUpdate(context, widgetManager, widgetIds);
        } else if (intent.getAction() != AppWidgetManager.ACTION_APPWIDGET_UPDATE
                && intent.getAction() != AppWidgetManager.ACTION_APPWIDGET_DELETED
                && intent.getAction() != AppWidgetManager.ACTION_APPWIDGET_DISABLED) {
            // Any action except the tap and the update, deleted and disabled broadcasts arms the
            // alarm, so the service's update broadcast cannot re-arm it.
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Trigger time 0 on the elapsed-realtime clock has passed, so the service starts now
            // and repeats every getUpdateInterval ms. The equal PendingIntent replaces any earlier
            // alarm.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, 0, getUpdateInterval(context), PendingIntent.getService(context, 0, new Intent(context.getApplicationContext(), OneClickWidgetDarkSmallService.class), 0));
        }
        updating = false;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        RemoteViews views = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.widget_layout_dark_small);

        if (updating) {
            refreshWidget(views, appWidgetManager, appWidgetIds, context);
        } else {
            // During a tap, the text is left to UpdatePercentageTask, which writes it DELAY ms
            // after the clean began.
            views.setTextViewText(R.id.tvWidgetPercentageDarkSmall, SizeFormatter.getFreeMemoryPercentage(context) + "%");
        }

        Intent tapIntent = new Intent(context, OneClickWidgetDarkSmall.class);
        tapIntent.setAction(updateAction);
        tapIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        // FLAG_UPDATE_CURRENT keeps one tap PendingIntent under request code 124 and updates its
        // ID extra.
        PendingIntent updatePendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 124, tapIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.liLaWidgetButtonDarkSmall, updatePendingIntent);

        // The delayed tasks later push this same object, so the tap handler set above survives
        // their updates.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    private void refreshWidget(RemoteViews views, AppWidgetManager appWidgetManager, int[] appWidgetIds, final Context context) {
        WidgetRefresher.startRefresh(views, appWidgetManager, appWidgetIds, context, 2);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // This matches the PendingIntent set in onReceive (request code 0, same service Intent),
        // so cancel stops the repeating alarm.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context.getApplicationContext(), OneClickWidgetDarkSmallService.class), 0);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Index 0 gives 60000 ms, 1 gives 300000, 2 gives 900000, 4 gives 2700000 and 5 gives 3600000.
     * Index 3 and unknown values give 1800000, which is 30 minutes.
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
