package app.clean.master.cleaner.actions.junkfinder;

import android.view.View;

import app.clean.master.cleaner.utils.ViewAnimations;

class StartScanClickListener implements View.OnClickListener {
    final JunkFinderActivity activity;

    StartScanClickListener(JunkFinderActivity activity) {
        this.activity = activity;
    }

    /**
     * Fades the button, then shows the caution dialog; the scan is not started here.
     */
    public void onClick(View paramView) {
        ViewAnimations.fadeAlpha(this.activity.getContext(), paramView, true);
        JunkScanner.showCautionDialog(this.activity.getContext());
    }
}
