/*
 * Handles clicks on the second storage view. It builds a scan summary first, then fades that view
 * and shows the result screen in mode 1 with the summary, as SpaceInfoClickListener does apart
 * from the view that fades.
 */
package app.clean.master.cleaner.main.listeners;

import android.view.View;

import app.clean.master.cleaner.main.battery.ResultScreen;
import app.clean.master.cleaner.main.battery.ScanSummary;
import app.clean.master.cleaner.utils.SizeFormatter;
import app.clean.master.cleaner.utils.ViewAnimations;

class SecondInfoClickListener implements View.OnClickListener {
    final OneClickPanel panel;

    SecondInfoClickListener(OneClickPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        ScanSummary summary = SizeFormatter.getScanSummary(this.panel.context);
        ViewAnimations.fadeAlpha(this.panel.context, this.panel.space1InfoView, true);
        ResultScreen.show(this.panel.context, this.panel.resultScreen, 1, summary, null);
    }
}
