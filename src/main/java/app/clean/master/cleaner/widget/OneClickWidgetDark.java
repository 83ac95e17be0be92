/*
 * Runs the same tap, alarm and refresh flow as OneClickWidget, but for the widget_layout_dark
 * views and OneClickWidgetDarkService. A tap sets updating, cleans memory and calls onUpdate,
 * which hands the views to WidgetRefresher with type 0. Any other non-standard broadcast arms the
 * repeating alarm, and the alarm's update broadcast makes onUpdate write the percentage directly.
 * onDeleted cancels the alarm.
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

public class OneClickWidgetDark extends AppWidgetProvider {

    public static String updateAction = "update";
    public static String configurationChangedAction = "configuration changed";
    /**
     * Set only for the length of a tap's onReceive call. onUpdate uses it to choose between the
     * delayed refresh and writing the text now.
     */
    private static boolean updating = false;

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Standard actions, including the service's ACTION_APPWIDGET_UPDATE, reach onUpdate
        // through the base class before the branches below.
        super.onReceive(context, intent);
        AlarmManager alarmManager;
        if (intent.getAction() == updateAction) {
            updating = true;
            SettingsStore settingsStore = new SettingsStore();
            settingsStore.loadSettings(context);
            ProcessCleaner.cleanMemoryWithReport(context.getApplicationContext(), 1, settingsStore.isUseWhitelistChecked());
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            // These IDs come from the extra that onUpdate attached to the tap intent.
            int[] widgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            onUpdate(context, widgetManager, widgetIds);
        } else if (intent.getAction() != AppWidgetManager.ACTION_APPWIDGET_UPDATE
                && intent.getAction() != AppWidgetManager.ACTION_APPWIDGET_DELETED
                && intent.getAction() != AppWidgetManager.ACTION_APPWIDGET_DISABLED) {
            // Reached by any action other than this provider's tap and the update, deleted and
            // disabled broadcasts, so the alarm's own update does not re-arm it.
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Time 0 is already past on the elapsed-realtime clock, so the first run happens
            // immediately. An equal PendingIntent replaces an earlier alarm instead of adding a
            // second one.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, 0, getUpdateInterval(context), PendingIntent.getService(context, 0, new Intent(context.getApplicationContext(), OneClickWidgetDarkService.class), 0));
        }
        updating = false;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        RemoteViews views = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.widget_layout_dark);

        if (updating) {
            refreshWidget(views, appWidgetManager, appWidgetIds, context);
        } else {
            // Only the alarm or system path writes the text here. During a tap,
            // UpdatePercentageTask sets it for type 0 after DELAY ms.
            views.setTextViewText(R.id.tvWidgetPercentageDark, SizeFormatter.getFreeMemoryPercentage(context) + "%");
        }

        Intent tapIntent = new Intent(context, OneClickWidgetDark.class);
        tapIntent.setAction(updateAction);
        tapIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        // Request code 124 and FLAG_UPDATE_CURRENT keep a single tap PendingIntent whose ID extra
        // is refreshed on each call.
        PendingIntent updatePendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 124, tapIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.liLaWidgetButtonDark, updatePendingIntent);

        Intent launchIntent = new Intent(context, MainActivity.class);
        PendingIntent mainAppIntent = PendingIntent.getActivity(context.getApplicationContext(), 124, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setOnClickPendingIntent(R.id.reLaWidgetDark, mainAppIntent);

        // The delayed refresh tasks push this same views object again, so the click handlers set
        // above stay attached.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    private void refreshWidget(RemoteViews views, AppWidgetManager appWidgetManager, int[] appWidgetIds, final Context context) {
        WidgetRefresher.startRefresh(views, appWidgetManager, appWidgetIds, context, 0);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // This matches the alarm's PendingIntent (request code 0, same service Intent), so cancel
        // removes the repeating alarm.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context.getApplicationContext(), OneClickWidgetDarkService.class), 0);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Example: stored index 1 gives 5 * 60 * 1000 = 300000 ms. Index 3, or any value without a
     * case, gives the 30 minute default of 1800000 ms.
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
