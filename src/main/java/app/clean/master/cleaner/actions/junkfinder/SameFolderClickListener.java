/*
 * File-dialog action that selects each file in the same group whose parent folder path equals the
 * pressed file's, skipping files already selected. It then redraws the rows, closes the dialog and
 * updates the summary.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.view.View;

import java.io.File;

class SameFolderClickListener implements View.OnClickListener {
    final JunkFinderAdapter adapter;
    final JunkFile child;
    final int position;
    final FileActionDialog fileDialog;

    SameFolderClickListener(JunkFinderAdapter adapter, JunkFile file, int position, FileActionDialog dialog) {
        this.adapter = adapter;
        this.child = file;
        this.position = position;
        this.fileDialog = dialog;
    }

    public void onClick(View view) {
        File parent = new File(this.child.getPath()).getParentFile();

        for (JunkFile file : ((JunkGroup) this.adapter.getGroup(this.position)).getFiles()) {
            // Only the direct parent counts. For /sdcard/a/x.log, /sdcard/a/y.tmp matches but
            // /sdcard/a/b/z.log does not.
            if (new File(file.getPath()).getParent().toString().equals(parent.toString()) && !this.adapter.selectedItems.contains(file)) {
                this.adapter.selectedItems.add(file);
            }

        }

        this.adapter.listView.invalidateViews();
        this.fileDialog.cancel();
        this.adapter.updateSummary();
    }
}
