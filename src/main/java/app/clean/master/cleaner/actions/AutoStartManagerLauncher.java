/*
 * Opens the auto-start manager screen when its view is clicked. It first shows the host screen's
 * interstitial ad if one has finished loading, and it passes along the colour extra the host was
 * started with, if there is one.
 */
package app.clean.master.cleaner.actions;

import android.content.Intent;
import android.view.View;

import app.clean.master.cleaner.actions.autostartmanager.AutoStartManagerActivity;

class AutoStartManagerLauncher implements View.OnClickListener {
    final CleanUpActivity activity;

    AutoStartManagerLauncher(CleanUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.interstitialAd.isLoaded())
            activity.interstitialAd.show();

        final Intent result = new Intent(activity.getActivity(), AutoStartManagerActivity.class);
        // Only a colour the host actually received is copied. Without the extra, the new intent
        // carries no colour rather than the 0 default.
        if(activity.getIntent().hasExtra("app.clean.master.cleaner.color")){
            int color = activity.getIntent().getIntExtra("app.clean.master.cleaner.color", 0);
            result.putExtra("app.clean.master.cleaner.color", color);
        }
        activity.startActivity(result);
    }
}
