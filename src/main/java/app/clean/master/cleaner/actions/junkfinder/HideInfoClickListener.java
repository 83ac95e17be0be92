/*
 * Hides the intro info, the storage choice, the size spinner and the find button, then starts the
 * scan.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.view.View;

import app.clean.master.cleaner.R;

class HideInfoClickListener implements View.OnClickListener {
    final JunkFinderActivity activity;

    HideInfoClickListener(JunkFinderActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.findViewById(R.id.infoView).setVisibility(View.GONE);
        this.activity.findViewById(R.id.lilaSelectStorages).setVisibility(View.GONE);
        this.activity.sizeSpinner.setVisibility(View.GONE);
        this.activity.findJunkButton.setVisibility(View.GONE);
        // The controls are set GONE before the scan starts, so they are not shown while it runs.
        this.activity.startScan();
    }
}
