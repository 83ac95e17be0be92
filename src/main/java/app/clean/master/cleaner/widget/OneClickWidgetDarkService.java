/*
 * Started by OneClickWidgetDark's repeating alarm. Each start collects the IDs of every placed
 * OneClickWidgetDark widget and sends that provider an ACTION_APPWIDGET_UPDATE broadcast carrying
 * them. It then stops itself at once, so the provider's onUpdate does the refresh work.
 */
package app.clean.master.cleaner.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

public class OneClickWidgetDarkService extends Service {
    private final IBinder binder = new OneClickWidgetDarkBinder(this);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        ComponentName componentName = new ComponentName(getApplicationContext(), OneClickWidgetDark.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

        Intent updateIntent = new Intent(this, OneClickWidgetDark.class);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Because the broadcast uses this action, the provider's onReceive updates the percentage
        // but does not re-arm the alarm.
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        getApplicationContext().sendBroadcast(updateIntent);
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
