/*
 * When the ad is closed, calls the activity's loadAd to request another ad.
 */
package app.clean.master.cleaner.actions.junkfinder;

import com.google.android.gms.ads.AdListener;

class AdDismissCallback extends AdListener {
    final JunkFinderActivity activity;

    AdDismissCallback(JunkFinderActivity activity) {
        this.activity = activity;
    }

    public void onAdClosed() {
        this.activity.loadAd();
    }
}
