/*
 * Animation listener that hides its view when the animation ends and ignores the start and repeat
 * events. ViewAnimations.slideAndHide attaches it, so a view disappears after it slides.
 */
package app.clean.master.cleaner.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class HideListener implements AnimationListener {
    final View view;

    public void onAnimationEnd(Animation animation) {
        // GONE, so the view also stops taking layout space.
        this.view.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

    HideListener(View view) {
        this.view = view;
    }
}
