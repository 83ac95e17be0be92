/*
 * On a click, fades the pressed view and brings up the panel's result screen in mode 3 with both
 * data arguments null, so this listener measures nothing itself.
 */
package app.clean.master.cleaner.main.listeners;

import android.content.Context;
import android.view.View;

import app.clean.master.cleaner.main.battery.ResultScreen;
import app.clean.master.cleaner.utils.ViewAnimations;

class BatteryClickListener implements View.OnClickListener {
    final OneClickPanel panel;
    final Context context;

    BatteryClickListener(OneClickPanel panel, Context context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        ViewAnimations.fadeAlpha(this.context, v, true);
        ResultScreen.show(this.context, this.panel.resultScreen, 3, null, null);
    }
}
