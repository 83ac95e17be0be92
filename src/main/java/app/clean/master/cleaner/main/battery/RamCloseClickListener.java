/*
 * Built with the panel's container and two child layouts. The overlay and btnClose are looked up
 * inside ramPanel, so both must be descendants of the view passed as parentView.
 */
package app.clean.master.cleaner.main.battery;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.ViewAnimations;

/**
 * Closes the RAM app panel: hides the dark overlay, shows the close button, brings the stop-all
 * bar back and slides the app panel away.
 */
class RamCloseClickListener implements View.OnClickListener {

    final Context context;
    final RelativeLayout ramPanel;
    final LinearLayout stopAllLayout;
    final RelativeLayout appInfoPanel;

    RamCloseClickListener(Context context, RelativeLayout parentView, LinearLayout stopAllLayout, RelativeLayout appInfoPanel) {
        this.context = context;
        this.ramPanel = parentView;
        this.stopAllLayout = stopAllLayout;
        this.appInfoPanel = appInfoPanel;
    }

    @Override
    public void onClick(View v) {
        ViewAnimations.fadeAlpha(context, v, true);
        // false hides and true shows; KillAppHideRunnable passes the same flags for these two
        // views.
        ViewAnimations.fadeInOutVisible(context, ramPanel.findViewById(R.id.vBlackRam), false);
        ViewAnimations.fadeInOutVisible(context, ramPanel.findViewById(R.id.btnClose), true);
        // The stop-all bar slides up into view while the app panel slides down, so exactly one of
        // the two is on screen after the click.
        ViewAnimations.slideUpFromBottom(context, stopAllLayout);
        ViewAnimations.slideDownFromBottom(context, appInfoPanel);
    }
}
