/*
 * Rebuilds the list when a spinner item is selected, but only once scanFinished is set; before
 * that, a selection does nothing.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.view.View;
import android.widget.AdapterView;

class SizeSelectListener implements AdapterView.OnItemSelectedListener {
    final JunkFinderActivity activity;

    SizeSelectListener(JunkFinderActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (this.activity.scanFinished) {
            this.activity.refreshList();
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
