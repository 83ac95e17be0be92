package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's AdListener: since no ad is ever shown, onAdClosed is
 * never called.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
