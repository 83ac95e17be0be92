/*
 * Started by OneClickWidgetSmall's repeating alarm. Each start reads the IDs of every placed
 * OneClickWidgetSmall and broadcasts ACTION_APPWIDGET_UPDATE with them to that provider, then
 * stops itself at once. The provider's onUpdate writes the fresh percentage.
 */
package app.clean.master.cleaner.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

public class OneClickWidgetSmallService extends Service {
    private final IBinder binder = new OneClickWidgetSmallBinder(this);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        ComponentName componentName = new ComponentName(getApplicationContext(), OneClickWidgetSmall.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

        Intent updateIntent = new Intent(this, OneClickWidgetSmall.class);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // The provider's onReceive leaves this action out of alarm arming, so it refreshes the
        // text without restarting the alarm.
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
