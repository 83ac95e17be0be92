/*
 * Handles the clean-cache button. It hides any open result panels, frees cache through
 * ProcessCleaner and writes a summary into the host's cache result text. It then fades that panel
 * in, makes a tap on the panel fade it out again, and finally shows the interstitial ad if it has
 * loaded.
 */
package app.clean.master.cleaner.actions;

import android.view.View;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.ProcessCleaner;
import app.clean.master.cleaner.utils.ViewAnimations;

class CacheCleanListener implements View.OnClickListener {

    final CleanUpActivity activity;

    CacheCleanListener(CleanUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideResults();

        String clearedSize = ProcessCleaner.freeCache(activity.getApplicationContext());
        // A size string whose first character is '0' is treated as nothing freed, so the all-done
        // message is shown. Any other leading character shows the cleared amount.
        if (clearedSize.charAt(0) == '0') {
            activity.cacheResultText.setText(activity.getString(R.string.all_done));
        } else {
            activity.cacheResultText.setText(activity.getString(R.string.cleared_cache) +
                    ": " +
                    clearedSize);
        }

        // A new hide listener is attached on each clean. It holds this listener so it can reach
        // the same layout through its activity field.
        activity.cacheResultLayout.setOnClickListener(new CacheResultHideListener(this));

        ViewAnimations.fadeAndSetVisibility(activity.context, activity.cacheResultLayout, true, View.GONE);

        if(activity.interstitialAd.isLoaded())
            activity.interstitialAd.show();
    }
}
