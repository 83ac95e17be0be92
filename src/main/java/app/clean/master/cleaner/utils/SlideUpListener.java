/*
 * Keeps the shared ViewAnimations.slideUpRunning flag true while a slide-up plays, so
 * slideUpFromBottom skips starting another one until this one ends.
 */
package app.clean.master.cleaner.utils;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class SlideUpListener implements AnimationListener {
    public void onAnimationEnd(Animation animation) {
        ViewAnimations.slideUpRunning = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        ViewAnimations.slideUpRunning = true;
    }
}
