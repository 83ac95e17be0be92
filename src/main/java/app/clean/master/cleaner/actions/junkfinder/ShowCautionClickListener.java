/*
 * On tap, fades the pressed view and shows the scanner's caution dialog.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.view.View;

import app.clean.master.cleaner.utils.ViewAnimations;

class ShowCautionClickListener implements View.OnClickListener {
    final JunkFinderActivity activity;

    ShowCautionClickListener(JunkFinderActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        ViewAnimations.fadeAlpha(this.activity.getContext(), view, true);
        JunkScanner.showCautionDialog(this.activity.getContext());
    }
}
