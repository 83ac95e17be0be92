/*
 * Click handler for the recommend button. It animates the tapped view, shows a rate-us dialog, and
 * then sets that dialog's left icon to the launcher icon chosen by the app variant index.
 */
package app.clean.master.cleaner.main;

import android.view.View;
import android.view.Window;

import app.clean.master.cleaner.dialogs.RateUsDialog;
import app.clean.master.cleaner.utils.AppVariant;
import app.clean.master.cleaner.utils.ViewAnimations;

class RecommendClickListener implements View.OnClickListener {
    final MainActivity activity;

    RecommendClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ViewAnimations.fadeInOutVisible(activity.context, view, true);
        RateUsDialog rateUsDialog = new RateUsDialog(activity.context);
        rateUsDialog.show();
        // The icon is set after show(), on the dialog that is already open.
        rateUsDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, AppVariant.getLauncherIconRes(AppVariant.getAppVariantIndex(activity.context)));
    }
}
