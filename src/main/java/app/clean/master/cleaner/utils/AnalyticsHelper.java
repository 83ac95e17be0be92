/*
 * Sets up one Google Analytics instance and one tracker in static fields, which stay null until
 * initAnalytics runs. Hits are batched for dispatch every 1800 seconds, and exception reports,
 * automatic activity tracking and advertising ID collection are turned on.
 */
package app.clean.master.cleaner.utils;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsHelper {
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    public static void initAnalytics(Context context) {
        analytics = GoogleAnalytics.getInstance(context);
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAutoActivityTracking(true);
        tracker.enableAdvertisingIdCollection(true);
    }
}
