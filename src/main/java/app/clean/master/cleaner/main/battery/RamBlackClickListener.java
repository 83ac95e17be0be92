/*
 * Closes the RAM app detail view when the dark overlay is tapped, reversing what
 * RamAnimationRunnable did: the overlay fades out, the close button returns, the stop-all bar
 * slides back and the detail panel slides down.
 */
package app.clean.master.cleaner.main.battery;

import android.view.View;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.ViewAnimations;

class RamBlackClickListener implements View.OnClickListener {
    final RamAnimationRunnable animationRunnable;

    RamBlackClickListener(RamAnimationRunnable animationRunnable) {
        this.animationRunnable = animationRunnable;
    }

    @Override
    public void onClick(View view) {
        // Both flags are static in ViewAnimations and shared by every view, so a tap is ignored
        // while any fade-out or slide-down is still playing.
        if (!ViewAnimations.fadeOutRunning && !ViewAnimations.slideDownRunning) {

            // The overlay's listener is removed first, so more taps during the reversal do nothing
            // until a new icon tap arms it again.
            animationRunnable.clickListener.rootLayout.findViewById(R.id.vBlackRam).setOnClickListener(null);
            ViewAnimations.fadeAlpha(animationRunnable.clickListener.context, view, true);
            ViewAnimations.fadeInOutVisible(animationRunnable.clickListener.context, animationRunnable.clickListener.rootLayout.findViewById(R.id.vBlackRam), false);
            ViewAnimations.fadeInOutVisible(animationRunnable.clickListener.context, animationRunnable.clickListener.rootLayout.findViewById(R.id.btnClose), true);

            ViewAnimations.slideUpFromBottom(animationRunnable.clickListener.context, animationRunnable.clickListener.stopAllLayout);
            ViewAnimations.slideDownFromBottom(animationRunnable.clickListener.context, animationRunnable.clickListener.layout);
        }
    }
}
