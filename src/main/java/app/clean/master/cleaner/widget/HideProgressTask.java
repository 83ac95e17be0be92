package app.clean.master.cleaner.widget;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.RemoteViews;

import app.clean.master.cleaner.R;

/**
 * Delayed task that hides the progress bar for the given widget type and pushes the shared
 * RemoteViews again.
 */
class HideProgressTask implements Runnable {
    final int level;
    final RemoteViews views;
    final AppWidgetManager manager;
    final int[] widgetIds;

    HideProgressTask(final int t, final RemoteViews v, final AppWidgetManager am, final int[] wi) {
        this.level = t;
        this.views = v;
        this.manager = am;
        this.widgetIds = wi;
    }

    /**
     * level uses the same mapping as startRefresh's type. Unknown values only re-push the views
     * unchanged.
     */
    public void run() {
        if (level == 0) {
            views.setViewVisibility(R.id.progressBarWidgetDark, View.GONE);
        } else if (level == 1) {
            views.setViewVisibility(R.id.progressBarWidget, View.GONE);
        } else if (level == 2) {
            views.setViewVisibility(R.id.progressBarWidgetDarkSmall, View.GONE);
        } else if (level == 3) {
            views.setViewVisibility(R.id.progressBarWidgetSmall, View.GONE);
        }
        // Pushes the whole RemoteViews, including the percentage text already set by
        // UpdatePercentageTask.
        manager.updateAppWidget(widgetIds, views);
    }
}
