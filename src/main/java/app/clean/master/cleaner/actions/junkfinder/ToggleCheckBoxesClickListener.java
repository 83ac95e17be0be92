/*
 * Toggles the checkbox panel. When it is visible, the callback is posted almost at once while the
 * panel slides away and the size texts fade out. Otherwise the panel is made INVISIBLE, the
 * pressed view slides up and the callback runs 300 ms later.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.view.View;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.ViewAnimations;

class ToggleCheckBoxesClickListener implements View.OnClickListener {
    final JunkFinderActivity activity;
    final Runnable callback;

    ToggleCheckBoxesClickListener(JunkFinderActivity activity, Runnable callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onClick(View view) {
        if (this.activity.checkBoxesLayout.getVisibility() == View.VISIBLE) {
            this.activity.handler.postDelayed(this.callback, 1L);
            ViewAnimations.slideAndHide(this.activity.getContext(), this.activity.checkBoxesLayout);
                ViewAnimations.slide(this.activity.getContext(), this.activity.showCheckboxesText);
            if (this.activity.deletedMbText.getVisibility() == View.VISIBLE)
                ViewAnimations.fadeInOutVisible(this.activity.getContext(), this.activity.deletedMbText, false);
            View checkedView = this.activity.findViewById(R.id.tvCheckedMB);
            if (checkedView.getVisibility() == View.VISIBLE)
                ViewAnimations.fadeInOutVisible(this.activity.getContext(), checkedView, false);
        } else {
            // INVISIBLE keeps the panel's space in the layout while it is not drawn, until the
            // delayed callback acts.
            this.activity.checkBoxesLayout.setVisibility(View.INVISIBLE);
            ViewAnimations.slideUpFromBottom(this.activity.getContext(), view);
            this.activity.handler.postDelayed(this.callback, 300L);
        }
    }
}
