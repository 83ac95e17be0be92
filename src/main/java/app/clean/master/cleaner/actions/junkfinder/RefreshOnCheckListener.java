/*
 * Rebuilds the junk list whenever the checkbox changes, on check and on uncheck alike.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.widget.CompoundButton;

class RefreshOnCheckListener implements CompoundButton.OnCheckedChangeListener {
    final JunkFinderActivity activity;

    RefreshOnCheckListener(JunkFinderActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.refreshList();
    }
}
