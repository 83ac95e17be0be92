/*
 * Opens the junk finder screen on click and forwards the colour extra if the host was started with
 * one. It then shows the host's interstitial ad if it has loaded; here the ad is shown after the
 * new screen is started rather than before.
 */
package app.clean.master.cleaner.actions;

import android.content.Intent;
import android.view.View;

import app.clean.master.cleaner.actions.junkfinder.JunkFinderActivity;

class JunkFinderLauncher implements View.OnClickListener {
    final CleanUpActivity activity;

    JunkFinderLauncher(CleanUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent result = new Intent(activity.getActivity(), JunkFinderActivity.class);
        if(activity.getIntent().hasExtra("app.clean.master.cleaner.color")){
            int color = activity.getIntent().getIntExtra("app.clean.master.cleaner.color", 0);
            result.putExtra("app.clean.master.cleaner.color", color);
        }
        activity.startActivity(result);

        if(activity.interstitialAd.isLoaded())
            activity.interstitialAd.show();
    }
}
