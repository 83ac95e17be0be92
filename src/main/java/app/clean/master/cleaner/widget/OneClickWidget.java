/*
 * Connects the regular widget to the clean and refresh flow. A tap broadcasts updateAction back to
 * this provider, which cleans memory and calls onUpdate with updating set, so WidgetRefresher
 * shows progress and fills in the percentage later. Other broadcasts arm a repeating alarm for
 * OneClickWidgetService, whose ACTION_APPWIDGET_UPDATE reaches onUpdate with updating clear, so
 * the percentage is written at once. onDeleted cancels that alarm.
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
import app.clean.master.cleaner.main.MainActivity;
import app.clean.master.cleaner.settings.SettingsStore;
import app.clean.master.cleaner.utils.ProcessCleaner;
import app.clean.master.cleaner.utils.SizeFormatter;

/**
 * Home-screen widget provider for the regular layout. A tap on the button runs a memory clean and
 * refreshes the shown free memory percentage. Any broadcast other than its own tap, the system update or
 * a removal (re)arms a repeating alarm that starts OneClickWidgetService.
 */
public class OneClickWidget extends AppWidgetProvider {
    public static String updateAction = "update";
    public static String configurationChangedAction = "configuration changed";
    /**
     * True only while onReceive handles a tap, and onUpdate reads it to pick the delayed refresh.
     * It is static, so there is one flag for this class, not one per widget.
     */
    private static boolean updating = false;

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class routes the standard widget actions, such as ACTION_APPWIDGET_UPDATE, to
        // onUpdate before the checks below.
        super.onReceive(context, intent);
        AlarmManager alarmManager;
        if (intent.getAction() == updateAction) {
            updating = true;
            SettingsStore settingsStore = new SettingsStore();
            settingsStore.loadSettings(context);
            ProcessCleaner.cleanMemoryWithReport(context.getApplicationContext(), 1, settingsStore.isUseWhitelistChecked());
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            // These are the IDs onUpdate stored on the tap intent, so only the widgets that intent
            // was built for are refreshed.
            int[] widgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            onUpdate(context, widgetManager, widgetIds);
        } else if (intent.getAction() != AppWidgetManager.ACTION_APPWIDGET_UPDATE
                && intent.getAction() != AppWidgetManager.ACTION_APPWIDGET_DELETED
                && intent.getAction() != AppWidgetManager.ACTION_APPWIDGET_DISABLED) {
            // Every other action arrives here, such as the enabled broadcast. The update, deleted
            // and disabled actions are left out, so the service's own update broadcast does not
            // re-arm the alarm.
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // A trigger time of 0 on the elapsed-realtime clock is already past, so the service
            // starts at once and then every getUpdateInterval ms. Setting an alarm with an equal
            // PendingIntent replaces the previous one.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, 0, getUpdateInterval(context), PendingIntent.getService(context, 0, new Intent(context.getApplicationContext(), OneClickWidgetService.class), 0));
        }
        updating = false;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        RemoteViews views = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.widget_layout);

        if (updating) {
            refreshWidget(views, appWidgetManager, appWidgetIds, context);
        }

        Intent tapIntent = new Intent(context, OneClickWidget.class);
        tapIntent.setAction(updateAction);
        tapIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        // FLAG_UPDATE_CURRENT keeps one tap PendingIntent and replaces its ID extra with the
        // latest array.
        PendingIntent updatePendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 123, tapIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.liLaWidgetButton, updatePendingIntent);

        Intent launchIntent = new Intent(context, MainActivity.class);
        PendingIntent mainAppIntent = PendingIntent.getActivity(context.getApplicationContext(), 123, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setOnClickPendingIntent(R.id.reLaWidget, mainAppIntent);

        // During a tap, the text is left to UpdatePercentageTask, which writes it DELAY ms later,
        // after the clean.
        if (!updating)
            views.setTextViewText(R.id.tvWidgetPercentage, SizeFormatter.getFreeMemoryPercentage(context) + "%");

        // This push carries the click handlers. The delayed tasks change this same views object,
        // so their later pushes keep the handlers.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    private void refreshWidget(RemoteViews views, AppWidgetManager appWidgetManager, int[] appWidgetIds, final Context context) {
        WidgetRefresher.startRefresh(views, appWidgetManager, appWidgetIds, context, 1);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Built with request code 0 and the same service Intent as in onReceive, so it matches the
        // alarm's PendingIntent and cancel stops it.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context.getApplicationContext(), OneClickWidgetService.class), 0);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Maps the stored index to milliseconds: 0 is 1 minute (60000), 1 is 5, 2 is 15, 4 is 45 and 5
     * is 60 minutes (3600000). Index 3 and any other value give 30 minutes (1800000).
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
