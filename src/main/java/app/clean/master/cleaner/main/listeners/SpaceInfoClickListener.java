/*
 * Handles clicks on the first storage view. The scan summary is computed before the fade starts,
 * then the result screen opens in mode 1 with it, as SecondInfoClickListener does for the other
 * view.
 */
package app.clean.master.cleaner.main.listeners;

import android.view.View;

import app.clean.master.cleaner.main.battery.ResultScreen;
import app.clean.master.cleaner.main.battery.ScanSummary;
import app.clean.master.cleaner.utils.SizeFormatter;
import app.clean.master.cleaner.utils.ViewAnimations;

class SpaceInfoClickListener implements View.OnClickListener {
    final OneClickPanel panel;

    SpaceInfoClickListener(OneClickPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        ScanSummary summary = SizeFormatter.getScanSummary(this.panel.context);
        ViewAnimations.fadeAlpha(this.panel.context, this.panel.spaceInfoView, true);
        ResultScreen.show(this.panel.context, this.panel.resultScreen, 1, summary, null);
    }
}
