/*
 * Deletes one file from disk when the file dialog's delete button is pressed. On success it drops
 * the file from its group, rebuilds the list and closes the dialog. On failure it shows a toast
 * and leaves the dialog open.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.view.View;
import android.widget.Toast;

import app.clean.master.cleaner.R;

import java.io.File;

class DeleteFileClickListener implements View.OnClickListener {
    final JunkFinderAdapter adapter;
    final JunkFile child;
    final int position;
    final FileActionDialog fileDialog;

    DeleteFileClickListener(JunkFinderAdapter adapter, JunkFile file, int position, FileActionDialog dialog) {
        this.adapter = adapter;
        this.child = file;
        this.position = position;
        this.fileDialog = dialog;
    }

    public void onClick(View view) {
        // File.delete returns false rather than throwing when the file cannot be removed, and that
        // selects the toast branch.
        if (new File(this.child.getPath()).delete()) {
            ((JunkGroup) this.adapter.getGroup(this.position)).getFiles().remove(this.child);
            this.child.setIgnored(true);
            // The activity rebuilds the list, so the file leaves every group that listed it and a
            // group left empty goes.
            ((JunkFinderActivity) this.adapter.context).refreshList();
            this.fileDialog.cancel();
        } else {
            Toast.makeText(this.adapter.context, this.adapter.context.getResources().getString(R.string.cant_delete), Toast.LENGTH_LONG).show();
        }
        // Runs on both branches, so the summary total is recomputed either way.
        this.adapter.updateSummary();
    }
}
