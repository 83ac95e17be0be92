package app.clean.master.cleaner.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.SizeFormatter;

/**
 * Delayed task that writes the current free memory percentage into the given widget type's text view and
 * pushes it.
 */
class UpdatePercentageTask implements Runnable {
    final int type;
    final RemoteViews views;
    final Context context;
    final AppWidgetManager manager;
    final int[] widgetIds;

    UpdatePercentageTask(final int type, final RemoteViews views, final Context context, final AppWidgetManager manager, final int[] widgetIds) {
        this.type = type;
        this.views = views;
        this.context = context;
        this.manager = manager;
        this.widgetIds = widgetIds;
    }

    /**
     * type follows the same 0 to 3 mapping as WidgetRefresher. The usage is read when the task
     * runs, after the clean has had DELAY ms to take effect.
     */
    public void run() {
        if (type == 0) {
            views.setTextViewText(R.id.tvWidgetPercentageDark, SizeFormatter.getFreeMemoryPercentage(context) + "%");
        } else if (type == 1) {
            views.setTextViewText(R.id.tvWidgetPercentage, SizeFormatter.getFreeMemoryPercentage(context) + "%");
        } else if (type == 2) {
            views.setTextViewText(R.id.tvWidgetPercentageDarkSmall, SizeFormatter.getFreeMemoryPercentage(context) + "%");
        } else if (type == 3) {
            views.setTextViewText(R.id.tvWidgetPercentageSmall, SizeFormatter.getFreeMemoryPercentage(context) + "%");
        }
        // The progress bar stays visible in this push. HideProgressTask removes it later.
        manager.updateAppWidget(widgetIds, views);
    }
}
