/*
 * Started by OneClickWidget's repeating alarm. Each start reads the IDs of every placed
 * OneClickWidget and sends them to that provider in an ACTION_APPWIDGET_UPDATE broadcast. The
 * provider's onUpdate then writes the free memory percentage, and the service stops itself at
 * once.
 */
package app.clean.master.cleaner.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

public class OneClickWidgetService extends Service {
    private final IBinder binder = new OneClickWidgetBinder(this);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        ComponentName componentName = new ComponentName(getApplicationContext(), OneClickWidget.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

        Intent updateIntent = new Intent(this, OneClickWidget.class);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // This action is one that OneClickWidget's onReceive excludes from arming the alarm, so
        // each alarm run does not restart it.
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
