/*
 * Fades the checkbox panel in when it is not VISIBLE and out when it is, judging visibility when
 * run rather than when posted.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.view.View;

import app.clean.master.cleaner.utils.ViewAnimations;

class ToggleViewRunnable implements Runnable {
    final JunkFinderActivity activity;

    ToggleViewRunnable(JunkFinderActivity activity) {
        this.activity = activity;
    }

    public void run() {
        ViewAnimations.fadeInOutVisible(this.activity.getContext(), this.activity.checkBoxesLayout, this.activity.checkBoxesLayout.getVisibility() != View.VISIBLE);
    }
}
