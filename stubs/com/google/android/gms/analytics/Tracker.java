package com.google.android.gms.analytics;

/**
 * Stand-in for Google Analytics' Tracker: the settings are accepted and nothing is recorded or
 * sent anywhere.
 */
public final class Tracker {

    Tracker() {
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }
}
