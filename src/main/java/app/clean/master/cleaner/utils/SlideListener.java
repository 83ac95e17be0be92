package app.clean.master.cleaner.utils;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * slide keeps no running flag and changes no visibility, so nothing is done at either end.
 */
final class SlideListener implements AnimationListener {
    /**
     * All three methods stay, even empty, because the interface requires them.
     */
    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
