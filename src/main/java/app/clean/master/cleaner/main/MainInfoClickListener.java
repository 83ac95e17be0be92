/*
 * Click handler for the info button that plays the fade animation on the tapped view and then
 * opens the about dialog for the main activity.
 */
package app.clean.master.cleaner.main;

import android.view.View;

import app.clean.master.cleaner.dialogs.AboutDialog;
import app.clean.master.cleaner.utils.ViewAnimations;

class MainInfoClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainInfoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ViewAnimations.fadeInOutVisible(activity.context, view, true);
        AboutDialog.showAbout(activity.getActivity());
    }
}
