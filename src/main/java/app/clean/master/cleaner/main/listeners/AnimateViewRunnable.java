/*
 * Second stage of ViewAnimator's staggered entrance. It is posted 850 ms after the
 * ShowViewRunnable for the same index, makes that view visible again and plays the
 * fadeInAlphaTile2 animation on it.
 */
package app.clean.master.cleaner.main.listeners;

import android.content.Context;
import android.view.View;

import app.clean.master.cleaner.utils.ViewAnimations;

class AnimateViewRunnable implements Runnable {
    final View[] views;
    final int index;
    final Context context;

    AnimateViewRunnable(View[] views, int index, Context context) {
        this.views = views;
        this.index = index;
        this.context = context;
    }

    @Override
    public void run() {
        this.views[this.index].setVisibility(View.VISIBLE);
        ViewAnimations.fadeInAlphaTile2(this.context, this.views[this.index]);
    }
}
