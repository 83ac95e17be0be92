/*
 * File-dialog action that adds to the selection every file in the same group whose extension
 * equals the pressed file's, which includes the pressed file itself. It then updates the summary,
 * redraws the rows and closes the dialog.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.view.View;

class SameExtensionClickListener implements View.OnClickListener {
    final JunkFinderAdapter adapter;
    final JunkFile child;
    final int position;
    final FileActionDialog fileDialog;

    SameExtensionClickListener(JunkFinderAdapter adapter, JunkFile file, int position, FileActionDialog dialog) {
        this.adapter = adapter;
        this.child = file;
        this.position = position;
        this.fileDialog = dialog;
    }

    public void onClick(View view) {
        // The extension runs from the last dot, e.g. "clip.mp4" gives ".mp4".
        String extension = JunkScanner.getExtension(this.child.getName());

        for (JunkFile file : ((JunkGroup) adapter.getGroup(this.position)).getFiles()) {
            // Only files with the same extension match.
            if (JunkScanner.getExtension(file.getName()).equals(extension) && !this.adapter.selectedItems.contains(file)) {
                this.adapter.selectedItems.add(file);
            }
        }
        this.adapter.updateSummary();
        // invalidateViews rebinds the visible rows, so their checkboxes are redrawn from
        // selectedItems.
        this.adapter.listView.invalidateViews();
        this.fileDialog.cancel();
    }
}
