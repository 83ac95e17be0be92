/*
 * Handles a tap on the rate dialog's recommend entry by fading the tapped view, then asking the
 * dialog to start a plain-text share.
 */
package app.clean.master.cleaner.dialogs;

import android.view.View;

import app.clean.master.cleaner.utils.ViewAnimations;

class RecommendClickListener implements View.OnClickListener
{
    final RateUsDialog dialog;

    RecommendClickListener(final RateUsDialog dialog)
    {
        this.dialog = dialog;
    }


    @Override
    public void onClick(final View view)
    {
        ViewAnimations.fadeAlpha(this.dialog.context, view, true);
        this.dialog.recommendApp();
    }

}
