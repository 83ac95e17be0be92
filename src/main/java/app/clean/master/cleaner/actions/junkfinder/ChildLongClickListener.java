/*
 * Opens the per-file action dialog when a file row is long-pressed, passing the file and its group
 * position.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.view.View;

class ChildLongClickListener implements View.OnLongClickListener {
    final JunkFinderAdapter adapter;
    final JunkFile child;
    final int position;

    ChildLongClickListener(JunkFinderAdapter adapter, JunkFile file, int position) {
        this.adapter = adapter;
        this.child = file;
        this.position = position;
    }

    public boolean onLongClick(View view) {
        this.adapter.showFileDialog(this.child, this.position);
        // Returning false leaves the long press unconsumed by this listener.
        return false;
    }
}
