/*
 * First stage of ViewAnimator's entrance. At the view's table delay it makes the view at that
 * index visible and runs fadeInAlphaTile; AnimateViewRunnable follows 850 ms later on the same
 * view.
 */
package app.clean.master.cleaner.main.listeners;

import android.content.Context;
import android.view.View;

import app.clean.master.cleaner.utils.ViewAnimations;

class ShowViewRunnable implements Runnable {
    final View[] views;
    final int index;
    final Context context;

    ShowViewRunnable(View[] views, int index, Context context) {
        this.views = views;
        this.index = index;
        this.context = context;
    }

    @Override
    public void run() {
        this.views[this.index].setVisibility(View.VISIBLE);
        ViewAnimations.fadeInAlphaTile(this.context, this.views[this.index]);
    }
}
