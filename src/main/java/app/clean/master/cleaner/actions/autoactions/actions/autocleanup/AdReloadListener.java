/*
 * Requests a fresh interstitial through AutoCleanUpActivity.loadAd whenever the current one is
 * closed, so another is loaded for the next showing.
 */
package app.clean.master.cleaner.actions.autoactions.actions.autocleanup;

import com.google.android.gms.ads.AdListener;

/**
 * Reloads the AutoCleanUp ad from the listener callback.
 */
class AdReloadListener extends AdListener {
    final AutoCleanUpActivity activity;

    AdReloadListener(AutoCleanUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        this.activity.loadAd();
    }
}
