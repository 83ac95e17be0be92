/*
 * Runs the opening half of the RAM app detail view after an icon tap: it fades in the dark
 * overlay, hides the close button, slides the stop-all bar away and slides the detail panel up. It
 * also arms the overlay with RamBlackClickListener, which plays these steps in reverse.
 */
package app.clean.master.cleaner.main.battery;

import android.view.View;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.ViewAnimations;

class RamAnimationRunnable implements Runnable {
    final RamAppClickListener clickListener;

    RamAnimationRunnable(RamAppClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        ViewAnimations.fadeInOutVisible(clickListener.context, clickListener.rootLayout.findViewById(R.id.vBlackRam), true);
        ViewAnimations.fadeInOutVisible(clickListener.context, clickListener.rootLayout.findViewById(R.id.btnClose), false);

        ViewAnimations.slideDownFromBottom(clickListener.context, clickListener.stopAllLayout);

        clickListener.rootLayout.findViewById(R.id.vBlackRam).setOnClickListener(
                new RamBlackClickListener(this));
        clickListener.layout.setVisibility(View.VISIBLE);


        ViewAnimations.slideUpFromBottom(clickListener.context, clickListener.layout);
    }
}
