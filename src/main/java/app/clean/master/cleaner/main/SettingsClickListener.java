/*
 * Click handler for the main settings button. It animates the view, starts UserSettingsActivity,
 * and then shows the main activity's interstitial if one has loaded.
 */
package app.clean.master.cleaner.main;

import android.content.Intent;
import android.view.View;

import app.clean.master.cleaner.main.listeners.OneClickPanel;
import app.clean.master.cleaner.utils.ViewAnimations;

/**
 * Opens settings, passing the last panel background colour under the color extra.
 */
class SettingsClickListener implements View.OnClickListener {
    final MainActivity activity;

    SettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ViewAnimations.fadeInOutVisible(activity.context, view, true);

        Intent intent = new Intent(activity.getActivity(), UserSettingsActivity.class);

        // The colour is read from OneClickPanel's static field at click time, so it reflects
        // whichever panel set it last.
        intent.putExtra("app.clean.master.cleaner.color", OneClickPanel.lastBackgroundColor);

        activity.startActivity(intent);

        // The interstitial is shown after startActivity has been called, not before.
        if (activity.interstitialAd.isLoaded()) {
            activity.interstitialAd.show();
        }
    }
}
