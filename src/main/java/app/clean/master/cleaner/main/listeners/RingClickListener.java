/*
 * Clicking the memory ring fades it and opens the result screen in mode 4 with the running apps,
 * as ProcessCleaner reports them at click time.
 */
package app.clean.master.cleaner.main.listeners;

import android.view.View;

import app.clean.master.cleaner.main.battery.ResultScreen;
import app.clean.master.cleaner.utils.ProcessCleaner;
import app.clean.master.cleaner.utils.ViewAnimations;

class RingClickListener implements View.OnClickListener {
    final OneClickPanel panel;

    RingClickListener(OneClickPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        ViewAnimations.fadeAlpha(this.panel.context, this.panel.oneClickRing, true);
        ResultScreen.show(this.panel.context, this.panel.resultScreen, 4, ProcessCleaner.getRunningAppInfos(this.panel.context), null);
    }
}
