/*
 * Started by OneClickWidgetDarkSmall's repeating alarm. It gathers the IDs of all placed
 * OneClickWidgetDarkSmall widgets, broadcasts ACTION_APPWIDGET_UPDATE with them to that provider,
 * and stops itself straight away. The provider's onUpdate does the actual refresh.
 */
package app.clean.master.cleaner.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

public class OneClickWidgetDarkSmallService extends Service {
    private final IBinder binder = new OneClickWidgetDarkSmallBinder(this);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        ComponentName componentName = new ComponentName(getApplicationContext(), OneClickWidgetDarkSmall.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

        Intent updateIntent = new Intent(this, OneClickWidgetDarkSmall.class);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Sending this action means the provider refreshes the percentage, while its onReceive
        // skips re-arming the alarm for it.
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
