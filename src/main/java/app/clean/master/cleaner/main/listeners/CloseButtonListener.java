/*
 * Dismisses the result screen. It resets MainActivity.backPressStage to 0, fades the close button
 * and slides the result panel out, the same slide the back_pressed_close_result event uses.
 */
package app.clean.master.cleaner.main.listeners;

import android.view.View;

import app.clean.master.cleaner.main.MainActivity;
import app.clean.master.cleaner.utils.ViewAnimations;

class CloseButtonListener implements View.OnClickListener {
    final OneClickPanel panel;

    CloseButtonListener(OneClickPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        MainActivity.backPressStage = 0;
        ViewAnimations.fadeAlpha(this.panel.context, v, true);
        ViewAnimations.slideOut(this.panel.context, this.panel.resultScreen);
    }
}
