/*
 * Drives the visible part of a tap clean. It shows the chosen layout's progress bar and pushes the
 * views at once, then posts two tasks that share the same RemoteViews: UpdatePercentageTask after
 * DELAY and HideProgressTask after 4800 ms. The type values are 0 dark, 1 regular, 2 dark small
 * and 3 small, as passed by each provider's refreshWidget.
 */
package app.clean.master.cleaner.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;

import app.clean.master.cleaner.R;

public class WidgetRefresher {
    // Percentage update delay
    private static final int DELAY = 1300;

    public static void startRefresh(RemoteViews views, AppWidgetManager appWidgetManager, int[] appWidgetIds, final Context context, int type) {
        // new Handler() binds to the calling thread's Looper, which for a provider's onReceive is
        // the main thread.
        Handler handler = new Handler();
        HideProgressTask hideProgressTask = new HideProgressTask(type, views, appWidgetManager, appWidgetIds);
        if (type == 0) {
            views.setViewVisibility(R.id.progressBarWidgetDark, View.VISIBLE);
        } else if (type == 1) {
            views.setViewVisibility(R.id.progressBarWidget, View.VISIBLE);
        } else if (type == 2) {
            views.setViewVisibility(R.id.progressBarWidgetDarkSmall, View.VISIBLE);
        } else if (type == 3) {
            views.setViewVisibility(R.id.progressBarWidgetSmall, View.VISIBLE);
        }
        appWidgetManager.updateAppWidget(appWidgetIds, views);
        // Example: for a tap at time t, the bar appears at t, the percentage updates at t + 1300
        // ms and the bar hides at t + 4800 ms.
        handler.postDelayed(hideProgressTask, 4800);
        UpdatePercentageTask updatePercentageTask = new UpdatePercentageTask(type, views, context, appWidgetManager, appWidgetIds);
        handler.postDelayed(updatePercentageTask, DELAY);
    }
}
