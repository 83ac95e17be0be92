/*
 * Hides the progress bar that WidgetRefresher.startRefresh showed for one widget layout, then
 * pushes the views again to the listed widgets. startRefresh posts it on its Handler to run 4800
 * ms after the refresh starts.
 */
package app.clean.master.cleaner.widget;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.RemoteViews;

import app.clean.master.cleaner.R;

class HideProgressTask implements Runnable {
    final int type;
    /**
     * This is the same RemoteViews object the provider built and UpdatePercentageTask also
     * changes, so each push includes the other's edits and the click handlers.
     */
    final RemoteViews views;
    final AppWidgetManager manager;
    final int[] widgetIds;

    HideProgressTask(final int type, final RemoteViews views, final AppWidgetManager manager, final int[] widgetIds) {
        this.type = type;
        this.views = views;
        this.manager = manager;
        this.widgetIds = widgetIds;
    }

    /**
     * type uses the same mapping as startRefresh's type. Unknown values only re-push the views
     * unchanged.
     */
    public void run() {
        if (type == 0) {
            views.setViewVisibility(R.id.progressBarWidgetDark, View.GONE);
        } else if (type == 1) {
            views.setViewVisibility(R.id.progressBarWidget, View.GONE);
        } else if (type == 2) {
            views.setViewVisibility(R.id.progressBarWidgetDarkSmall, View.GONE);
        } else if (type == 3) {
            views.setViewVisibility(R.id.progressBarWidgetSmall, View.GONE);
        }
        manager.updateAppWidget(widgetIds, views);
    }
}
