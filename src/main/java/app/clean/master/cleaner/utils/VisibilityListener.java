/*
 * Sets a caller-chosen visibility on its view when an animation finishes, then requests layout so
 * a change to or from GONE makes the parent re-measure. ViewAnimations.fadeAndSetVisibility
 * attaches it for fade-outs.
 */
package app.clean.master.cleaner.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class VisibilityListener implements AnimationListener {
    final View view;
    final int visibility;

    public void onAnimationEnd(Animation animation) {
        this.view.setVisibility(this.visibility);
        this.view.requestLayout();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

    VisibilityListener(View view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }
}
