package app.clean.master.cleaner.utils;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * slideInShortly makes the view visible before it starts, so nothing is left to do here.
 */
final class SlideInShortlyListener implements AnimationListener {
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
