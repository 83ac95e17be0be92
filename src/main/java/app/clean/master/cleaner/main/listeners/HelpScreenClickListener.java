/*
 * OneClickPanel attaches this only on a first start, to both the help overlay and the optimize
 * button, so tapping either runs fadeInOutVisible on the help screen with false.
 */
package app.clean.master.cleaner.main.listeners;

import android.content.Context;
import android.view.View;

import app.clean.master.cleaner.utils.ViewAnimations;

class HelpScreenClickListener implements View.OnClickListener {
    final OneClickPanel panel;
    final Context context;

    HelpScreenClickListener(OneClickPanel panel, Context context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        ViewAnimations.fadeInOutVisible(this.context, this.panel.helpScreen, false);
    }
}
